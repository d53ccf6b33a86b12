/*
 * Animator listener that clears the layout's locked field when the animation ends. The other
 * callbacks keep AnimatorListenerAdapter's empty behaviour.
 */
package app.galnerio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dradenix.galnerio.GalneRioLayout;

public class GalneRioEndListener extends AnimatorListenerAdapter {

    public final GalneRioLayout layout;

    public GalneRioEndListener(GalneRioLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        layout.locked = false;
    }
}

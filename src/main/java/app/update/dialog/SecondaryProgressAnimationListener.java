/*
 * Same as ProgressAnimationListener, but it writes into the progress button's y array: each frame
 * stores the animated Float at index and schedules a redraw.
 */
package app.update.dialog;

import android.animation.ValueAnimator;

import com.dradenix.mjemotion.appupdate.view.UpdateDownloadProgressButton;

public class SecondaryProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final UpdateDownloadProgressButton progressButton;
    public final int index;

    public SecondaryProgressAnimationListener(UpdateDownloadProgressButton progressButton, int index) {
        this.progressButton = progressButton;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float-valued animator, and index must be a valid slot in y.
        progressButton.y[index] = (Float) animation.getAnimatedValue();
        progressButton.postInvalidate();
    }
}

/*
 * Hides the status layout's floating tip view once an animation stops, whether it ran to its end
 * or was cancelled.
 */
package app.statusview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;

public class HideAnimatorListener extends AnimatorListenerAdapter {

    public final MJMultipleStatusLayout statusLayout;

    public HideAnimatorListener(MJMultipleStatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel also hides the tip, so an interrupted animation still leaves it gone.
        statusLayout.floatTipView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        statusLayout.floatTipView.setVisibility(View.GONE);
    }
}

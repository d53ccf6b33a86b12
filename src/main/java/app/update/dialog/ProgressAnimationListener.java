/*
 * Animation callback that writes each animated Float into slot index of the progress button's x
 * array, then requests a redraw.
 */
package app.update.dialog;

import android.animation.ValueAnimator;

import com.dradenix.mjemotion.appupdate.view.UpdateDownloadProgressButton;

public class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final UpdateDownloadProgressButton progressButton;
    public final int index;

    public ProgressAnimationListener(UpdateDownloadProgressButton progressButton, int index) {
        this.progressButton = progressButton;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws, and index must lie within
        // x.
        progressButton.x[index] = (Float) animation.getAnimatedValue();
        // postInvalidate is used because it can be called from any thread.
        progressButton.postInvalidate();
    }
}

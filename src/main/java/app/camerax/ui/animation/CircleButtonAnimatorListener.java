/*
 * Resets a CircleStatusButton after its progress animation ends.
 */
package app.camerax.ui.animation;

import android.animation.Animator;

import com.dradenix.camerax.ui.CircleStatusButton;

public class CircleButtonAnimatorListener implements Animator.AnimatorListener {
    public final CircleStatusButton button;

    public CircleButtonAnimatorListener(CircleStatusButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Acts only if the button is still pressed and has a listener. It reports the finished
        // recording, animates the radii from pressed back to normal, clears the press flags, marks
        // progress finished and zeroes the sweep before redrawing.
        if (this.button.listener != null && this.button.isPressed) {
            this.button.listener.onRecordFinish();
            this.button.animateRadii(this.button.outerRadiusPressed, this.button.outerRadiusNormal, this.button.innerRadiusPressed, this.button.innerRadiusNormal);
            this.button.isPressed = false;
            this.button.isProgressFinished = true;
            this.button.isLongPressed = false;
            this.button.sweepAngle = 0.0F;
            this.button.invalidate();
        }

    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}

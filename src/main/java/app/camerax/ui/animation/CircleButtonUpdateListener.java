/*
 * Copies each animated value into a CircleStatusButton's sweepAngle and redraws it.
 */
package app.camerax.ui.animation;

import android.animation.ValueAnimator;

import com.dradenix.camerax.ui.CircleStatusButton;

public class CircleButtonUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircleStatusButton button;

    public CircleButtonUpdateListener(CircleStatusButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator, such as one from ValueAnimator.ofFloat.
        this.button.sweepAngle = (float)animation.getAnimatedValue();
        this.button.invalidate();
    }
}

/*
 * Drives a shimmer highlight. On each animator frame it slides the highlight shader across the
 * skeleton view by the animated fraction of the view's width, then redraws the view.
 */
package app.statusview;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Shader;

import com.dradenix.multiplestatuslayout.SkeletonShimmerView;

public class ShimmerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SkeletonShimmerView shimmerView;

    public ShimmerUpdateListener(SkeletonShimmerView shimmerView) {
        this.shimmerView = shimmerView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Paint paint = shimmerView.highlightPaint;
        // Frames that arrive before the paint or its shader exist are skipped.
        if (null == paint) return;
        Shader shader = paint.getShader();
        if (null == shader) return;

        // A hidden view is neither moved nor redrawn.
        if (shimmerView.isShown()) {
            final float fraction = ((Float) animation.getAnimatedValue());
            // The animated value is a Float fraction. For example, 0.25 on a 400 px wide view
            // shifts the gradient 100 px to the right.
            float x = shimmerView.getWidth() * fraction;
            shimmerView.gradientMatrix.setTranslate(x, 0);
            shader.setLocalMatrix(shimmerView.gradientMatrix);
            shimmerView.invalidate();
        }
    }
}

/*
 * On each animation frame, sets the header view's height to the animated value. It also sets the
 * integral view's top margin to layout.integralTopMargin plus that value minus offset.
 */
package app.galnerio;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.dradenix.galnerio.GalneRioLayout;

public class GalneRioHeightUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final GalneRioLayout layout;
    public final int offset;

    public GalneRioHeightUpdater(GalneRioLayout layout, int offset) {
        this.layout = layout;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values; a Float would make this unboxing cast throw
        // ClassCastException.
        int v = (int) valueAnimator.getAnimatedValue();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.headerView.getLayoutParams();
        params.height = v;
        layout.headerView.setLayoutParams(params);
        FrameLayout.LayoutParams integralParams = (FrameLayout.LayoutParams) layout.integralView.getLayoutParams();
        // Example: offset 100, base margin 20 and v 160 give a margin of 80.
        integralParams.topMargin = layout.integralTopMargin + (v - offset);
        layout.integralView.setLayoutParams(integralParams);
    }
}

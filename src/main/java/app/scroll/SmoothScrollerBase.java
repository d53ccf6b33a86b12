/*
 * RecyclerView smooth scroller that scrolls toward a target view that is not yet laid out, in legs
 * of 10000 pixels along the normalized scroll vector. onSeekTargetStep subtracts each step from
 * the remaining distance and starts a new leg once that distance reaches zero. onStop clears this
 * state. Subclasses supply the milliseconds-per-pixel factor.
 */
package app.scroll;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.log.LogReporter;

public abstract class SmoothScrollerBase extends RecyclerView.SmoothScroller {
    public final DecelerateInterpolator decelerateInterpolator;
    public final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public final float scaleFactor;
    public PointF vector;
    public int accumulatedDx = 0;
    public int accumulatedDy = 0;

    public SmoothScrollerBase(Context context) {
        this.decelerateInterpolator = new DecelerateInterpolator();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // computeScaleFactor runs inside this constructor, before the subclass's own fields are
        // initialised, so overrides must rely only on the display metrics.
        this.scaleFactor = computeScaleFactor(displayMetrics);
    }

    // Milliseconds per scrolled pixel, supplied by the pager's concrete scroller.
    protected abstract float computeScaleFactor(DisplayMetrics displayMetrics);

    @Override
    public void onSeekTargetStep(int dx, int dy, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        if (this.getChildCount() == 0) {
            this.stop();
        } else {
            // keep the remaining distance only while it has not changed sign
            final int prevDx = this.accumulatedDx;
            // Example: a remainder of 100 and a step of 30 leave 70. A step of 150 would give -50;
            // the product is then negative, so the remainder becomes 0.
            this.accumulatedDx = prevDx * (prevDx - dx) <= 0 ? 0 : prevDx - dx;
            final int prevDy = this.accumulatedDy;
            this.accumulatedDy = prevDy * (prevDy - dy) <= 0 ? 0 : prevDy - dy;
            if (accumulatedDx == 0 && this.accumulatedDy == 0) {
                final PointF vector = this.computeScrollVectorForPosition(this.getTargetPosition());
                if (vector != null && (vector.x != 0.0f || vector.y != 0.0f)) {
                    this.normalize(vector);
                    this.vector = vector;
                    this.accumulatedDx = (int) (10000 * this.vector.x);
                    this.accumulatedDy = (int) (10000 * this.vector.y);

                    // Example: vector (0, 1) and scaleFactor 0.05 give a tracked dy of 10000 and a
                    // time of 500 ms. The action is given 20% more of both: 12000 pixels over 600
                    // ms.
                    int time = (int) Math.ceil(Math.abs(10000) * scaleFactor);
                    int cDx = (int) (this.accumulatedDx * 1.2f);
                    int cDy = (int) (this.accumulatedDy * 1.2f);
                    int c_time = (int) (time * 1.2f);
                    action.update(cDx, cDy, c_time, this.linearInterpolator);
                } else {
                    // A null or zero vector gives no direction, so the scroller jumps straight to
                    // the target and stops.
                    LogReporter.error("LinearSmoothScroller", "");
                    action.jumpTo(this.getTargetPosition());
                    this.stop();
                }
            }
        }

    }

    @Override
    public void onStop() {
        this.accumulatedDy = 0;
        this.accumulatedDx = 0;
        this.vector = null;
    }

    /**
     * A preference of -1 aligns the starts, 1 aligns the ends, and 0 moves only as far as needed
     * to fit; any other value throws. Example: a view at 50..150 in a box 0..100 skips dtStart
     * (-50) and returns dtEnd (-50).
     */
    public int calculateSnapOffset(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        if (snapPreference == -1) {
            return boxStart - viewStart;
        }
        if (snapPreference == 0) {
            final int dtStart = boxStart - viewStart;
            if (dtStart > 0) {
                return dtStart;
            }
            final int dtEnd = boxEnd - viewEnd;
            if (dtEnd < 0) {
                return dtEnd;
            }
            return 0;
        }
        if (snapPreference == 1) {
            return boxEnd - viewEnd;
        }
        throw new IllegalArgumentException("snap preference should be one of the constants defined in SmoothScroller, starting with SNAP_");
    }

    @Override
    public void onStart() {
    }
}

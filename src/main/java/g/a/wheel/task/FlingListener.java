/*
 * Turns a fling gesture into a FlingTask repeated every 4 ms on the wheel's executor, after
 * cancelling any scroll already running. Only the vertical velocity is used, and the gesture is
 * always reported as handled.
 */
package g.a.wheel.task;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dradenix.pickerview.lib.WheelView;

import java.util.concurrent.TimeUnit;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {
    public final WheelView wheelView;

    public FlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.cancelScroll();
        wheelView.scheduledTask = wheelView.executor.scheduleWithFixedDelay(new FlingTask(wheelView, velocityY), 0L, 4L, TimeUnit.MILLISECONDS);
        return true;
    }
}

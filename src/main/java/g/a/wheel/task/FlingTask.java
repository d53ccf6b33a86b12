/*
 * Each run is one tick of inertial scrolling. It moves wheelView.scrollOffset by a share of the
 * current velocity, slows the velocity by 20 and asks WheelHandler to redraw. When the velocity is
 * within 20 of zero, it stops and sends message 2000, which WheelHandler turns into
 * startScroll(FLING).
 */
package g.a.wheel.task;

import com.dradenix.pickerview.lib.WheelView;

import java.util.TimerTask;

/**
 * 惯性滚动
 */
public final class FlingTask extends TimerTask {
    public final float startVelocity;

    public float velocity;

    public final WheelView wheelView;

    public FlingTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.startVelocity = velocityY;
        // Integer.MAX_VALUE marks the velocity as not yet set; the first run replaces it.
        velocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            // The first run caps the speed at 2000 in either direction, so -3500 becomes -2000.
            if (Math.abs(startVelocity) > 2000F) {
                if (startVelocity > 0.0F) {
                    velocity = 2000F;
                } else {
                    velocity = -2000F;
                }
            } else {
                velocity = startVelocity;
            }
        }
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelScroll();
            wheelView.handler.sendEmptyMessage(2000);
            return;
        }
        // Each tick moves by one hundredth of the velocity, truncated: 2000 moves 20, 150 moves 1,
        // and anything under 100 moves 0. Starting from 2000, losing 20 per tick reaches the stop
        // after about 99 ticks.
        int i = (int) ((velocity * 10F) / 1000F);
        wheelView.scrollOffset -= i;
        if (!wheelView.cyclic) {
            float itemHeight = wheelView.itemHeight;
            float top = (-wheelView.initialIndex) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.initialIndex) * itemHeight;
            int scrollOffset = wheelView.scrollOffset;
            double thumbTop = scrollOffset - itemHeight * .3D;
            double thumbBottom = scrollOffset + itemHeight * .3D;
            // If the new offset is more than 0.3 of an item past a limit, that limit is moved to
            // the offset before this step, so the pin below undoes the step.
            if (thumbTop < top) {
                top = scrollOffset + i;
            } else if (thumbBottom > bottom) {
                bottom = scrollOffset + i;
            }
            // Reaching a limit pins the offset and sets the velocity to 40 or -40. The decay below
            // turns that into 20 or -20, so the next tick ends the fling.
            if (scrollOffset <= top) {
                velocity = 40F;
                wheelView.scrollOffset = (int) top;
            } else if (scrollOffset >= bottom) {
                wheelView.scrollOffset = (int) bottom;
                velocity = -40F;
            }
        }
        if (velocity < 0.0F) {
            velocity = velocity + 20F;
        } else {
            velocity = velocity - 20F;
        }
        wheelView.handler.sendEmptyMessage(1000);
    }
}

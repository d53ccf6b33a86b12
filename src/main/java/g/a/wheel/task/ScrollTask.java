/*
 * Each run is one tick of a settling scroll over startValue units. It moves wheelView.scrollOffset
 * by a tenth of the distance still left and asks WheelHandler to redraw. It finishes with message
 * 3000 when the distance is used up or, on a non-cyclic wheel, when a limit is reached.
 */
package g.a.wheel.task;

import com.dradenix.pickerview.lib.WheelView;

import java.util.TimerTask;

public final class ScrollTask
        extends TimerTask {
    public final WheelView wheelView;

    public ScrollTask(WheelView wheelView, int value) {
        this.wheelView = wheelView;
        startValue = value;
        // Integer.MAX_VALUE marks the remaining distance as unset until the first run copies
        // startValue.
        realTotalOffset = Integer.MAX_VALUE;
        realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = startValue;
        }
        //把要滚动的范围细分成10小份，按10小份单位来重绘
        realOffset = (int) ((float) realTotalOffset * 0.1F);

        // Truncation gives 0 once less than 10 remains, so the step is forced to 1 in the
        // direction of travel. Example: 50 moves 5, then 4 of 45, then 4 of 41.
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }
        // The scroll stops once 1 or less remains, so the last unit of distance is never applied.
        if (Math.abs(realTotalOffset) <= 1) {
            wheelView.cancelScroll();
            wheelView.handler.sendEmptyMessage(3000);
        } else {
            wheelView.scrollOffset = wheelView.scrollOffset + realOffset;
            //这里如果不是循环模式，则快速滚动到边界时候，要判断是否滚动到了最上或者最下个项目
            if (!wheelView.cyclic) {
                float itemHeight = wheelView.itemHeight;
                float top = (-wheelView.initialIndex) * itemHeight;
                float bottom = (wheelView.getItemsCount() - 1 - wheelView.initialIndex) * itemHeight;
                // On a non-cyclic wheel, a step that reaches either limit is undone and the scroll
                // ends there.
                if (wheelView.scrollOffset <= top || wheelView.scrollOffset >= bottom) {
                    wheelView.scrollOffset = wheelView.scrollOffset - realOffset;
                    wheelView.cancelScroll();
                    wheelView.handler.sendEmptyMessage(3000);
                    return;
                }
            }
            wheelView.handler.sendEmptyMessage(1000);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }

    public int realOffset;
    public int realTotalOffset;
    public int startValue;
}

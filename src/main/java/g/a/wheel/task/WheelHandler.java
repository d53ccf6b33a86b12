/*
 * Handles the wheel's scroll messages. 1000 redraws the view, 2000 (sent by FlingTask) starts a
 * FLING scroll, and 3000 (sent by ScrollTask) schedules the item-selected callback. Other codes
 * are ignored.
 */
package g.a.wheel.task;

import android.os.Handler;
import android.os.Message;

import com.dradenix.pickerview.lib.WheelView;

/**
 * 滚动事件
 */
public final class WheelHandler extends Handler {

    public final WheelView wheelView;

    /**
     * Created without a Looper argument, so messages are handled on the looper of the thread that
     * creates it.
     */
    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.startScroll(WheelView.ACTION.FLING);
                break;
            case 3000:
                // 延迟 200ms 回调选中监听
                if (wheelView.onItemSelectedListener != null) {
                    wheelView.postDelayed(new ItemSelectRunnable(wheelView), 200L);
                }
                break;
            default:
                break;
        }
    }
}

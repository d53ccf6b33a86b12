/*
 * Reports the wheel's current item to its onItemSelectedListener. It relies on WheelHandler having
 * checked that listener for null before posting it.
 */
package g.a.wheel.task;

import com.dradenix.pickerview.lib.WheelView;

public final class ItemSelectRunnable implements Runnable {
    public final WheelView wheelView;

    public ItemSelectRunnable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void run() {
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
    }
}

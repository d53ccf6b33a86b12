/*
 * Hides a tip by clearing the static MJTipView.showing flag, even when there is no toast, then
 * cancelling the tip's toast if one exists.
 */
package app.toast;

import android.widget.Toast;

import com.dradenix.tool.toast.MJTipView;

public class DismissToastRunnable implements Runnable {
    public final MJTipView view;

    public DismissToastRunnable(MJTipView view) {
        this.view = view;
    }

    @Override
    public void run() {
        MJTipView.showing = false;
        Toast toast = view.toast;
        if (null!=toast) {
            toast.cancel();
        }
    }
}

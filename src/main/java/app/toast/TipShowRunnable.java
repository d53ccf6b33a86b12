/*
 * Shows the tip's toast whether or not there is an icon. When an icon view exists, it then runs
 * the animation with the value pairs that TipScaleInRunnable reverses.
 */
package app.toast;

import com.dradenix.tool.toast.MJTipView;

public class TipShowRunnable implements Runnable {
    public final MJTipView view;

    public TipShowRunnable(MJTipView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.toast.show();
        if (view.iconView != null) {
            MJTipView.animate(view, 0.9f, 1f, 0f, 1f, 0.7f, 1f);
        }
    }
}

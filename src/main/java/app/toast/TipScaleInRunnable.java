/*
 * Plays the tip's animation, only when the tip has an icon view, with each value pair reversed
 * relative to TipShowRunnable.
 */
package app.toast;

import com.dradenix.tool.toast.MJTipView;

public class TipScaleInRunnable implements Runnable {
    public final MJTipView view;

    public TipScaleInRunnable(MJTipView view) {
        this.view = view;
    }

    @Override public void run() {
        if (view.iconView != null) {
            MJTipView.animate(view, 1f, 0.9f, 1f, 0f, 1f, 0.7f);
        }
    }
}

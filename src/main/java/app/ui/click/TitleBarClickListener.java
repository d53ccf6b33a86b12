/*
 * Adapts an MJTitleBar.Action into a view click listener: each click is handed straight to the
 * action's onAction together with the clicked view.
 */
package app.ui.click;

import android.view.View;

import com.dradenix.titlebar.MJTitleBar;

public class TitleBarClickListener implements View.OnClickListener {
    public final MJTitleBar.Action listener;

    public TitleBarClickListener(MJTitleBar mjTitleBar, MJTitleBar.Action listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onAction(v);
    }
}

/*
 * Click handler that hides the clicked view and then forwards the same click to the listener
 * stored in a StatusViewConfig.
 */
package app.statusview;

import android.view.View;

import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;

public class ClickListenerDelegate implements View.OnClickListener {
    public final StatusViewConfig config;

    public ClickListenerDelegate(MJMultipleStatusLayout statusLayout, StatusViewConfig statusTipConfig) {
        this.config = statusTipConfig;
    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            v.setVisibility(View.GONE);
        }
        // The config's listener is optional; without it a click only hides the view.
        if (null != this.config.clickListener) {
            this.config.clickListener.onClick(v);
        }
    }
}

/*
 * Click handler that dismisses the status layout's floating tip view by setting it to GONE.
 */
package app.statusview;

import android.view.View;

import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;

public class HideOnClickListener implements View.OnClickListener {
    public final MJMultipleStatusLayout statusLayout;

    public HideOnClickListener(MJMultipleStatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    @Override
    public void onClick(View v) {
        // The tip view may not exist yet, and the check keeps such a click from throwing.
        if (statusLayout.floatTipView != null) {
            statusLayout.floatTipView.setVisibility(View.GONE);
        }
    }
}

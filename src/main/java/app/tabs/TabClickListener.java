/*
 * Handles taps on segment tabs: it switches the layout to the tapped tab and reports the
 * selection, or reports a reselect when that tab is already current.
 */
package app.tabs;

import android.view.View;

import com.dradenix.tablayout.SegmentTabLayout;

public class TabClickListener implements View.OnClickListener {
    public final SegmentTabLayout tabLayout;

    public TabClickListener(SegmentTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        // the clicked tab's index is kept in its view tag
        int position = (int) v.getTag();
        // Example: with tab 1 current, a tap on tag 2 selects tab 2 and calls onTabSelect(2),
        // while a tap on tag 1 calls only onTabReselect(1).
        if (this.tabLayout.currentTab != position) {
            this.tabLayout.setCurrentTab(position);
            if (this.tabLayout.tabSelectListener != null) {
                this.tabLayout.tabSelectListener.onTabSelect(position);
            }
        } else if (this.tabLayout.tabSelectListener != null) {
            this.tabLayout.tabSelectListener.onTabReselect(position);
        }
    }
}

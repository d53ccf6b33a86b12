/*
 * Click listener for one tab of a SimpleViewPagerIndicator; it keeps the tab's index and passes
 * clicks to the indicator's onTabClickListener.
 */
package app.ui.widget;

import android.view.View;

import com.dradenix.viewpagerindicator.SimpleViewPagerIndicator;

public class TabClickListener implements View.OnClickListener {
    public final SimpleViewPagerIndicator indicator;
    public final int index;

    public TabClickListener(final SimpleViewPagerIndicator indicator, final int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set later still receives clicks; with none
        // set, a click does nothing.
        SimpleViewPagerIndicator.OnTabClickListener listener = indicator.onTabClickListener;
        if (listener != null) {
            // The listener that setViewPager sets turns the pager to the clicked tab's page.
            listener.onTabClick(index);
        }
    }
}

/*
 * setTitles rebuilds the row as equal-width, centred TextViews, one per title, and gives each a
 * TabClickListener holding its index. setViewPager sets onTabClickListener so that an index turns
 * the given pager to that page.
 */
package com.dradenix.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.widget.TabClickListener;

/**
 * A row of tab titles over a ViewPager: a click on a title turns the pager to its page.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * Public and null until setViewPager runs.
     */
    public OnTabClickListener onTabClickListener;

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager viewPager) {
        // The method reference holds on to this pager; calling setViewPager again replaces it.
        onTabClickListener = viewPager::setCurrentItem;
    }

    public void setTitles(String[] titles) {
        // The old tabs are removed first, so calling this twice does not stack rows; an empty
        // array leaves the row empty.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setOnClickListener(new TabClickListener(this, i));
            // Width 0 with weight 1 shares the row equally, so three titles each get a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}

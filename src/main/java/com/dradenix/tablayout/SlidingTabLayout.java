/*
 * Shows a ViewPager's pages as a scrolling row of tabs and keeps the selection in step with the
 * pager. setViewPager registers a page-change listener and builds the tabs from the adapter. Each
 * page change, from a swipe or a tab click, passes through updateTabSelection, which marks the
 * matching view selected and scrolls it to the middle. Tabs are built only in setViewPager, so a
 * later change to the adapter's page count is not shown until setViewPager is called again.
 */
package com.dradenix.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.tabs.SlidingTabClickListener;
import app.tabs.listener.TabSelectListener;

/**
 * A horizontally scrolling row of tabs bound to a ViewPager: one TextView per page, titled by the
 * adapter's page titles. The pager's current page is the selected tab; a click on a tab (see
 * SlidingTabClickListener) moves the pager and tells the listener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public final LinearLayout tabsContainer;
    public ViewPager viewPager;
    public boolean snapOnTabClick;
    public TabSelectListener tabSelectListener;

    private final ColorStateList tabTextColors = new ColorStateList(
            new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
            new int[]{Color.parseColor("#FF333333"), Color.parseColor("#FF999999")});

    /**
     * Held in a field so that the same instance can be removed when another pager is bound.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Makes the tab container at least as wide as this view when its tabs are narrower than
        // the view.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the tabs to the pager: one tab per page of its adapter, following its current page.
     */
    public void setViewPager(ViewPager viewPager) {
        // Unhooks the previous pager first, so its page changes no longer move these tabs.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        buildTabs();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // No adapter means no tabs; the selection update below then finds no child to mark or
        // scroll to.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        SlidingTabClickListener clickListener = new SlidingTabClickListener(this);
        for (int i = 0; i < count; i++) {
            TextView tabView = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title shows as an empty tab rather than failing.
            tabView.setText(title == null ? "" : title);
            tabView.setGravity(Gravity.CENTER);
            tabView.setSingleLine();
            tabView.setPadding(padding, 0, padding, 0);
            tabView.setTextColor(tabTextColors);
            tabView.setOnClickListener(clickListener);
            tabsContainer.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabSelection(viewPager.getCurrentItem());
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            final View selected = tabsContainer.getChildAt(position);
            // Posted so the scroll runs after layout, when getLeft and getWidth hold real values.
            // The target centres the tab: tab left 500, tab width 100 and view width 400 give 500
            // - (400 - 100) / 2 = 350.
            post(() -> smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0));
        }
    }
}

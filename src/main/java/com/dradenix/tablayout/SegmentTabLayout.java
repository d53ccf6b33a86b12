/*
 * Lays out a fixed, non-scrolling row of tabs that share the width equally. setTabData builds one
 * TextView per title, tags each with its index and gives them all one TabClickListener. currentTab
 * decides which view is selected, and updateTabSelection applies it. The text colour comes from a
 * state list, so a change in selection alone switches the colour.
 */
package com.dradenix.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.tabs.TabClickListener;
import app.tabs.listener.TabSelectListener;

/**
 * A fixed row of equally wide tabs, one TextView per title. The current tab's view is in the
 * selected state; a click on a tab (see TabClickListener) selects it and tells the listener.
 */
public class SegmentTabLayout extends LinearLayout {

    /**
     * Index of the selected tab. setTabData resets it to 0 only when it points past the new
     * titles; setCurrentTab stores any value unchecked.
     */
    public int currentTab;
    public TabSelectListener tabSelectListener;

    /**
     * The first matching state wins, so state_selected must come before the empty catch-all set.
     */
    private final ColorStateList tabTextColors = new ColorStateList(
            new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
            new int[]{Color.parseColor("#FF333333"), Color.parseColor("#FF999999")});

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the tabs with one per title; the current tab stays selected when it still exists,
     * otherwise the first one is.
     */
    public void setTabData(List<String> titles) {
        removeAllViews();
        TabClickListener clickListener = new TabClickListener(this);
        for (int i = 0; i < titles.size(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setText(titles.get(i));
            tabView.setGravity(Gravity.CENTER);
            tabView.setSingleLine();
            tabView.setTextColor(tabTextColors);
            // TabClickListener reads the tab's index from its tag
            tabView.setTag(i);
            tabView.setOnClickListener(clickListener);
            // Width 0 with weight 1 gives every tab the same share of the row; for example, three
            // tabs in 300 px get 100 px each.
            addView(tabView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Keeps a previous selection when the new list still has that index; for example,
        // currentTab 3 with two titles becomes 0.
        if (currentTab >= titles.size()) {
            currentTab = 0;
        }
        updateTabSelection();
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * Makes position the current tab and marks its view selected; the listener is not told.
     */
    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside 0..count-1 leaves no tab selected.
            getChildAt(i).setSelected(i == currentTab);
        }
    }
}

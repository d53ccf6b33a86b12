/*
 * Keeps an ordered list of Tab objects, each wrapping a FrameLayout in a horizontal strip, and one
 * selected position shared by all of them. Callers create a tab with newTab, set its custom view,
 * add it, and call updateView to place that view inside. selectTab is the only path that changes
 * the selection: it marks the views, scrolls the chosen tab to the centre and notifies every
 * listener. Colours given to setTabTextColors reach every TextView inside each custom view, at any
 * depth.
 */
package com.dradenix.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.tabs.listener.TabSelectListener;

/**
 * A horizontally scrolling row of tabs. Each tab shows its custom view; the selected tab's view is
 * in the selected state, and a click on a tab selects it and tells the listeners.
 */
public class TabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<TabSelectListener> listeners = new ArrayList<>();
    /**
     * -1 means nothing is selected, which is the state after construction and after removeAllTabs.
     */
    private int selectedPosition = -1;
    private ColorStateList tabTextColors;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * One tab: a container holding the custom view set on it.
     */
    public class Tab {
        private final FrameLayout view;
        private View customView;

        Tab() {
            view = new FrameLayout(getContext());
            // The position is looked up at click time, so it stays correct after earlier tabs
            // change; a tab no longer in the list yields -1, which selectTab ignores.
            view.setOnClickListener(v -> selectTab(tabs.indexOf(this)));
        }

        public View getCustomView() {
            return customView;
        }

        public void setCustomView(View customView) {
            this.customView = customView;
        }

        /**
         * Shows the current custom view in the tab.
         */
        public void updateView() {
            view.removeAllViews();
            if (customView != null) {
                // A view can have only one parent, so it is detached from its previous parent
                // before being added here.
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                view.addView(customView);
                applyTextColors(customView);
            }
            // Before the tab is added to the list, indexOf returns -1, so the view is left
            // unselected.
            view.setSelected(tabs.indexOf(this) == selectedPosition);
        }
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        tabStrip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tab.view.setSelected(tabs.size() - 1 == selectedPosition);
    }

    public void removeAllTabs() {
        tabs.clear();
        tabStrip.removeAllViews();
        // Resets the selection too, so the first selectTab on the new tabs counts as a select, not
        // a reselect.
        selectedPosition = -1;
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    /**
     * Selects the tab at position, scrolls it into view and tells the listeners; selecting the
     * selected tab again reports a reselect. Positions outside the tabs do nothing.
     */
    public void selectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        // Compared before the update, so calling twice with the same position gives onTabSelect
        // and then onTabReselect.
        boolean reselect = position == selectedPosition;
        selectedPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setSelected(i == position);
        }
        final View selected = tabs.get(position).view;
        // Posted so positions are read after layout; the offset centres the tab, for example left
        // 600, tab 200 wide and view 400 wide scroll to 600 - (400 - 200) / 2 = 500.
        post(() -> smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0));
        // Iterates over a copy, so a listener that adds another listener during its callback does
        // not break the loop; the added one is first told on the next selection.
        for (TabSelectListener listener : new ArrayList<>(listeners)) {
            if (reselect) {
                listener.onTabReselect(position);
            } else {
                listener.onTabSelect(position);
            }
        }
    }

    public void addOnTabSelectListener(TabSelectListener listener) {
        listeners.add(listener);
    }

    /**
     * Colours of the tab texts, by state (selected or not).
     */
    public void setTabTextColors(ColorStateList textColors) {
        // Applied now to the existing custom views; custom views placed later get the colours in
        // updateView.
        tabTextColors = textColors;
        for (Tab tab : tabs) {
            if (tab.customView != null) {
                applyTextColors(tab.customView);
            }
        }
    }

    private void applyTextColors(View view) {
        // Without colours set, the views keep their own text colours.
        if (tabTextColors == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(tabTextColors);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTextColors(group.getChildAt(i));
            }
        }
    }
}

/*
 * ViewPager that drops every scrollTo call while canScroll is false, so its content stays at the
 * current offset.
 */
package com.dradenix.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ScrollEnableViewPager extends ViewPager {
    public boolean canScroll = true;

    public ScrollEnableViewPager(Context context, AttributeSet arrayType) {
        super(context, arrayType);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Touches still reach ViewPager; only the resulting position changes are dropped.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (canScroll) {
            super.scrollTo(x, y);
        }
    }
}

/*
 * LinearLayoutManager whose scrolling on both axes can be switched off through scrollEnabled.
 */
package com.dradenix.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 控制是否可以scroll的LinearLayoutManager
 */

public class ScrollEnableLinearLayoutManager extends LinearLayoutManager {

    /**
     * While false, both canScroll methods report false.
     */
    public boolean scrollEnabled = true;

    public ScrollEnableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        // The base class must still allow the axis, so enabling adds no horizontal scrolling to a
        // vertical layout.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}

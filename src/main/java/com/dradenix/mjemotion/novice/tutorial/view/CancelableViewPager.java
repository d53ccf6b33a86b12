/*
 * Behaves as a plain ViewPager: scrollTo only delegates, and the attribute constructor lets layout
 * XML inflate it.
 */
package com.dradenix.mjemotion.novice.tutorial.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CancelableViewPager extends ViewPager {

    public CancelableViewPager(Context context, AttributeSet attrs) {
        super(context,  attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

}

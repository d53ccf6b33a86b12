/*
 * ViewPager that ignores touches unless slide is true, which is off by default, and sizes its
 * height to one child. onMeasure measures the child at the current item's index with no height
 * limit, then fixes the pager to exactly that child's height.
 */
package com.dradenix.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerSlide extends ViewPager {

    public boolean slide = false;

    public ViewPagerSlide(Context context, AttributeSet arrayType) {
        super(context, arrayType);
    }

    @SuppressWarnings("SameParameterValue")
    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With slide off, super is never called, so ViewPager never sees the touch and reports it
        // unhandled.
        return slide && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If no child exists at that index, the incoming height spec is used unchanged.
        View vp = getChildAt(getCurrentItem());
        if (vp != null) {
            vp.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(vp.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

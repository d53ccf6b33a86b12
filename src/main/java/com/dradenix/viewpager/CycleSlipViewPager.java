/*
 * ViewPager that keeps its parent from intercepting touches and claims a drag itself once one
 * move's horizontal step passes touch slop. When disIntercept is true, both touch methods fall
 * straight back to plain ViewPager behaviour. dispatchTouchEvent also catches exceptions from
 * ViewPager's dispatch, logs them and reports the event as unhandled.
 */
package com.dradenix.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import app.log.LogReporter;

public class CycleSlipViewPager extends ViewPager {

    /**
     * X from the previous intercept call, updated on every call, so distance is measured between
     * consecutive events, not from the down point.
     */
    public float lastX;
    public int initialVelocity;
    public int touchSlop;
    public boolean disIntercept = false;

    @SuppressWarnings("SameParameterValue")
    public CycleSlipViewPager(Context context, AttributeSet arrayType) {
        super(context, arrayType);
        ViewConfiguration conf = ViewConfiguration.get(context);
        // Slop is already scaled for screen density.
        touchSlop = conf.getScaledTouchSlop();
    }

    @SuppressWarnings("unused")
    public int getInitialVelocity() {
        return initialVelocity;
    }

    @SuppressWarnings("unused")
    public void setInitialVelocity(int initialVelocity) {
        this.initialVelocity = initialVelocity;
    }

    public void setDisIntercept(boolean intercept) {
        disIntercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disIntercept) {
            return super.onInterceptTouchEvent(ev);
        }
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                ev.getY();
                ev.getPointerId(0);
                break;
            default:
                break;
        }
        float xDistance = Math.abs(ev.getX() - lastX);
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        lastX = ev.getX();
        //移动幅度超过固定距离时拦截事件
        if (action == MotionEvent.ACTION_MOVE && xDistance > touchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    // 禁止父控件拦截触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disIntercept) {
            return super.dispatchTouchEvent(ev);
        }
        final ViewParent parent = getParent();
        if (parent != null) {
            try {
                parent.requestDisallowInterceptTouchEvent(true);
            } catch (Exception s) {
                LogReporter.errorWithStack("CycleSlipViewPager", s);
            }
        }


        // Exceptions thrown while ViewPager dispatches are logged and the event is reported
        // unhandled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception s) {
            LogReporter.errorWithStack("CycleSlipViewPager", s);
            return false;
        }
    }

    /**
     * Needs existing layout params; the new height applies after the requested layout.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        requestLayout();
    }
}

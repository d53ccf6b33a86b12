/*
 * ViewPager that stops its parent from taking mostly horizontal drags and caps its height at the
 * window's visible bottom minus reduceHeight. dispatchTouchEvent records the down point and blocks
 * parent interception on ACTION_DOWN. It then re-decides on every ACTION_MOVE from the offset
 * since down, and releases the parent on up or cancel. onMeasure ignores the incoming height spec
 * and measures AT_MOST that computed limit.
 */
package com.dradenix.viewpager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dradenix.tool.DeviceTool;

public class CeilViewPager extends ViewPager {

    /**
     * Down coordinates from the last ACTION_DOWN; each move is measured from them.
     */
    public int downX;
    public int downY;
    public int reduceHeight;
    /**
     * Mirrors whether the parent was last told not to intercept.
     */
    public boolean intercepting;
    public Rect visibleFrame = new Rect();

    @SuppressWarnings("SameParameterValue")
    public CeilViewPager(Context context, AttributeSet arrayType) {
        super(context, arrayType);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX() - downX;
                int moveY = (int) ev.getY() - downY;
                //横向位移超过纵向位移的0.4倍时，禁止父控件拦截
                if (Math.abs(moveX) > (double) Math.abs(moveY) * 0.4) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    intercepting = true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    intercepting = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                intercepting = false;
                break;
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                intercepting = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度需要减去bottom固定的高度
        int realHeight = DeviceTool.getScreenHeight();
        if (getRootView() != null && visibleFrame != null) {
            // The bottom of the window's visible display area, which is smaller when a system
            // window such as the keyboard covers part of it.
            getRootView().getWindowVisibleDisplayFrame(visibleFrame);
            realHeight = visibleFrame.bottom;
        }
        // Example: visible bottom 2000 and reduceHeight 150 give an AT_MOST limit of 1850.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(realHeight - reduceHeight, MeasureSpec.AT_MOST));
    }

    //触点索引无效时不拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionIndex() < 0) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Takes effect on the next measure pass; no layout is requested here.
     */
    public void setReduceHeight(int reduceHeight) {
        this.reduceHeight = reduceHeight;
    }
}

/*
 * RecyclerView that, as a touch moves, tells its parent not to intercept while the drag is at
 * least as horizontal as it is vertical, and allows interception otherwise.
 */
package com.dradenix.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向滑动时禁止父布局拦截事件的RecyclerView
 */

public class NestedRecyclerView extends RecyclerView {

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        configuration.getScaledPagingTouchSlop();
    }

    /**
     * Gesture start, recorded on ACTION_DOWN and compared against each move.
     */
    public float touchDownX, touchDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the down point; a tie counts as horizontal, so a
                // move of 10 by 10 still blocks the parent.
                if (Math.abs(ev.getX() - touchDownX) >= Math.abs(ev.getY() - touchDownY)) {
                    requestParentDisallowIntercept(true);
                } else {
                    requestParentDisallowIntercept(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Ending a gesture also sends true to the parent.
                requestParentDisallowIntercept(true);
                break;
            case MotionEvent.ACTION_UP:
                requestParentDisallowIntercept(true);
                break;
            default:
                break;

        }
        // After the parent request, the event is always passed on to RecyclerView.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True asks the parent not to intercept; with no parent the call does nothing.
     */
    public final void requestParentDisallowIntercept(boolean p_isIntercepted) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(p_isIntercepted);
        }
    }
}

/*
 * Relative layout that forwards every size change to an optional listener.
 */
package com.dradenix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Relative layout that reports size changes to a listener
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public ResizeListener resizeListener;

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener != null) {
            // Called after each size change, including the first layout, when oldw and oldh are 0.
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public void setOnResizeListener(ResizeListener listener) {
        resizeListener = listener;
    }

    public interface ResizeListener {

        public void onResize(int w, int h, int oldw, int oldh);
    }
}

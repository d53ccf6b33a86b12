/*
 * Passes each new vertical offset to an OnScrollStopListener and logs height changes.
 * scrollStopRunnable detects the end of a scroll. It compares lastScrollY with getScrollY and,
 * while they differ, stores the new value and runs again after scrollCheckDelay ms. When they
 * match, it calls onScrollStopped. The class itself never posts the runnable, so callers must post
 * it to start a check.
 */
package com.dradenix.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import app.log.LogReporter;

public class NestedScrollMonitor extends NestedScrollView {
    public NestedScrollMonitor.OnScrollStopListener scrollStopListener;

    public void setOnScrollStop(NestedScrollMonitor.OnScrollStopListener scrollStopListener) {
        this.scrollStopListener = scrollStopListener;
    }

    public NestedScrollMonitor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollMonitor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Milliseconds between checks, read at each reschedule, so a change applies from the next
     * check.
     */
    public int scrollCheckDelay = 10;
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollStopListener != null) {
            // Only the vertical offset is passed on; x is ignored.
            scrollStopListener.onScrollChanged3(y);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height changes are logged only; the listener is not told.
        LogReporter.debug("devuser", "onSizeChanged: " + h);

    }

    /**
     * Starts at 0, so a first check at offset 0 reports a stop at once, while a first check at
     * offset 500 stores 500 and checks again.
     */
    public int lastScrollY;
    // Polls the scroll position until it stops changing
    public Runnable scrollStopRunnable = new Runnable() {

        @Override
        public void run() {
            int scrollY = NestedScrollMonitor.this.getScrollY();
            int difference = (lastScrollY - scrollY);
            if (difference == 0) {
                if (scrollStopListener != null) {
                    scrollStopListener.onScrollStopped();
                }

            } else {
                lastScrollY = NestedScrollMonitor.this.getScrollY();
                postDelayed(scrollStopRunnable, scrollCheckDelay);
            }
        }

    };

    public interface OnScrollStopListener {
        void onScrollChanged3(int scrollY);

        void onScrollStopped();

    }
}

/*
 * Passes the current vertical offset to an OnScrollListener on each scroll change and logs height
 * changes. scrollStopRunnable compares lastScrollY with getScrollY. While they differ, it stores
 * the new offset and runs again after scrollCheckDelay ms. When they match, it calls
 * onScrollStopped. Nothing in the class posts the runnable; callers start it.
 */
package com.dradenix.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.log.LogReporter;

public class ScrollViewMonitor extends ScrollView {
    public OnScrollListener scrollStopListener;

    public void setOnScrollListener(OnScrollListener scrollStopListener) {
        this.scrollStopListener = scrollStopListener;
    }

    public ScrollViewMonitor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewMonitor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Poll interval in milliseconds; the default of 10 keeps the stop report close to the real
     * stop.
     */
    public int scrollCheckDelay = 10;
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollStopListener != null) {
            // The offset is read with getScrollY rather than taken from the t argument.
            scrollStopListener.onScrollChanged4(getScrollY());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogReporter.debug("devuser", "onSizeChanged: " + h);

    }

    /**
     * Holds the offset seen at the previous check; starts at 0.
     */
    public int lastScrollY;
    // Polls the scroll position until it stops changing
    public Runnable scrollStopRunnable = new Runnable() {

        @Override
        public void run() {
            int scrollY = ScrollViewMonitor.this.getScrollY();
            int difference = (lastScrollY - scrollY);
            // Two equal readings one interval apart count as stopped. Example: 200 then 200
            // reports a stop, while 200 then 260 stores 260 and checks again.
            if (difference == 0) {
                if (scrollStopListener != null) {
                    scrollStopListener.onScrollStopped();
                }

            } else {
                lastScrollY = ScrollViewMonitor.this.getScrollY();
                postDelayed(scrollStopRunnable, scrollCheckDelay);
            }
        }

    };

    public interface OnScrollListener {
        void onScrollChanged4(int scrollY);

        void onScrollStopped();

    }
}

/*
 * Reports horizontal scrolling to an optional listener and detects when a scroll comes to rest
 * after the finger lifts. On ACTION_UP it records the offset and schedules a check 100 ms later.
 * The check compares that offset with the current one and reschedules itself until two readings
 * match, then calls onScrollStopped. The check runnable is built only by setOnScrollStopListener,
 * so that setter must be called before stop detection can run.
 */
package com.dradenix.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewMonitor extends HorizontalScrollView {
	public OnScrollListener scrollListener;
    /**
     * Offset from the previous check; compared with getScrollX() to decide whether scrolling has
     * settled.
     */
    public int lastScrollX;
    public Runnable scrollStopRunnable;
    public OnScrollStopListener scrollStopListener;

	public HorizontalScrollViewMonitor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalScrollViewMonitor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged2(l, t, oldl, oldt);
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Polling starts only when the finger lifts, because a fling keeps moving afterwards.
        // Example: the lift happens at offset 300, and 100 ms later the offset is 420, which is
        // not zero apart, so 420 is stored and another check is queued; if the next reading is
        // also 420, the stop is reported.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (scrollStopListener != null) {
                lastScrollX = getScrollX();
                postDelayed(scrollStopRunnable, 100);
            }
        }
        // Every event still reaches the superclass, so normal dragging and flinging are unchanged.
        return super.onTouchEvent(ev);
    }

	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface OnScrollListener {
		void onScrollChanged2(int l, int t, int oldl, int oldt);
	}

    public void setOnScrollStopListener(OnScrollStopListener scrollStopListener) {
        this.scrollStopListener = scrollStopListener;
        // Polls the scroll position until it stops changing
        this.scrollStopRunnable = new Runnable() {
            @Override
            public void run() {
                int difference = (lastScrollX - getScrollX());
                if (difference == 0) {
                    // The field is read when the check runs, so a listener cleared during polling
                    // is not called.
                    OnScrollStopListener listener = HorizontalScrollViewMonitor.this.scrollStopListener;
                    if (listener != null) {
                        listener.onScrollStopped();
                    }
                } else {
                    lastScrollX = getScrollX();
                    postDelayed(scrollStopRunnable, 100);
                }
            }
        };
    }

    public interface OnScrollStopListener {
        void onScrollStopped();
    }
}

/*
 * Reports scroll and size changes to an OnScrollEventListener and turns touch events into messages
 * for a ScrollHandler. getView must run after the first child is added and before any touches need
 * handling. Only then are the touch listener and handler installed. Moves post message code 2 at
 * once. Lifts queue codes 1 and 99 for 200 ms later, after pending code 100 messages are removed.
 */
package com.dradenix.scrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.lazyscroll.ScrollHandler;

public class LazyScrollView extends ScrollView {
	public View childView;
	/**
	 * Every branch returns false, so the ScrollView's own touch handling still runs and the
	 * content still scrolls.
	 */
	public final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View touchView, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Without a child, the down event is not forwarded to the listener.
					if (childView == null) {
						return false;
					}
					if (scrollListener != null) {
						scrollListener.onDown(motionEvent);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (childView != null && scrollListener != null) {
						handler.sendMessage(handler.obtainMessage(2));
						scrollListener.onMove(motionEvent);
					}
					break;
				case MotionEvent.ACTION_UP:
					// Runs on every lift, whether or not a listener or child is present.
					LazyScrollView.this.performClick();
					if (childView != null && scrollListener != null) {
						handler.sendMessageDelayed(handler.obtainMessage(1), 200);
						// The pending code 100 messages are removed before code 99 is queued, so
						// an earlier code 100 cannot run after this lift.
						handler.removeMessages(100);
						handler.sendMessageDelayed(handler.obtainMessage(99),
							200);
					}

					break;
			}
			return false;
		}
	};
	/**
	 * Stays null until getView finds a child; the touch listener that uses it is installed only in
	 * that same case.
	 */
	public Handler handler;
	public OnScrollEventListener scrollListener;
	public boolean startScroll;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void getView() {
		// Each call re-reads the first child and creates a new handler.
		this.childView = this.getChildAt(0);
		if (childView != null) {
			this.setOnTouchListener(touchListener);
			handler = new ScrollHandler(this);
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScroll(l, t, oldl, oldt);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (scrollListener != null) {
			scrollListener.onSizeChanged2();
		}
	}

	public void setOnScrollListener(OnScrollEventListener listener) {
		this.scrollListener = listener;
	}

	public void setStartScroll(boolean startScroll) {
		this.startScroll = startScroll;
	}

	public interface OnScrollEventListener {
		void onScroll(int l, int t, int oldl, int oldt);

		void onSizeChanged2();

		void onDown(MotionEvent motionEvent);

		void onMove(MotionEvent motionEvent);

		void onTimeout();

		void onRelease();

		void onStartScroll();

		void onEndScroll();

		void onClick();
	}
}

/*
 * Reports the vertical offset to a single optional listener whenever the view scrolls.
 */
package com.dradenix.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带滚动位置监听的scrollview
 *
 */

public class ScrollViewWithListener extends ScrollView {
	/**
	 * When null, scroll changes are not reported.
	 */
	public OnScrollListener scrollListener;

	public ScrollViewWithListener(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewWithListener(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// Sends only the vertical offset from getScrollY; horizontal movement is not passed
			// on.
			scrollListener.onScrollChanged5(getScrollY());
		}
	}

	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface OnScrollListener {
		void onScrollChanged5(int scrollY);
	}

}

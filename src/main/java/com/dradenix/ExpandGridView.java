/*
 * A GridView that reports its full content height, so inside a scroll container it shows every row
 * instead of scrolling on its own.
 */
package com.dradenix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView {
  public ExpandGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Integer.MAX_VALUE >> 2 fits within the size bits of a measure spec, leaving the top two bits
    // for the mode. AT_MOST then lets GridView take as much height as its rows need.
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}

/*
 * A LinearLayout that keeps references to two child views, which it finds by id once inflation is
 * done, and leaves measuring to LinearLayout.
 */
package com.dradenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.widget.R;

public class ExpandableLayout extends LinearLayout {
  /**
   * This field is not assigned in this class, so getMinHeight returns 0 unless outside code sets
   * it.
   */
  public int minHeight;
  public View hiddenView;
  public View showView;

  public int getMinHeight() {
    return minHeight;
  }

  public ExpandableLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();
    // Children exist only after inflation, so the lookup happens here and not in the constructor.
    // A field stays null if the layout lacks that id.
    hiddenView = findViewById(R.id.view_hidden);
    showView = findViewById(R.id.view_show);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  public interface OnStatusChangedListener {
  }

  public void setOnStatusChangedListener(OnStatusChangedListener listener) {
  }

  public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}

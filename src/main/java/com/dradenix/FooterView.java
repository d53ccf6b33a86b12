/*
 * Footer for a list: a thin divider line, followed by a layout inflated from a resource. The
 * footer exposes a status TextView for text color and size, and a root view whose height and
 * visibility follow the footer. Its views are built in the three-argument constructor, which the
 * two-argument one delegates to. Every method that touches statusView relies on that inflation
 * having found tv_footer.
 */
package com.dradenix;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

public class FooterView extends RelativeLayout {
  public TextView statusView;
  public View rootView;

  public FooterView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void setMsgRightDrawable(int resid) {
    statusView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen._4dp));
    // A 0 means no drawable in that slot, so only the right icon is set, at its intrinsic size.
    statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
  }

  public final void initViews(Context context) {
    //add topLine
    View bottomLine = new View(context);
    bottomLine.setId(R.id.v_line);
    // The divider is 0.5dp tall, full width, with a 10dp inset on the left.
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceTool.dpToPx(0.5f));
    params.leftMargin = DeviceTool.dpToPx(10);
    bottomLine.setLayoutParams(params);
    bottomLine.setBackgroundColor(Color.parseColor("#0d000000"));
    addView(bottomLine);
    // INVISIBLE, unlike GONE, keeps the line's space in the layout.
    bottomLine.setVisibility(INVISIBLE);
    // Passing this as the root attaches the inflated children directly to this RelativeLayout,
    // after the divider.
    inflate(context, R.layout.bottom_loading_layout, this);
    findViewById(R.id.pb_loading);
    statusView = findViewById(R.id.tv_footer);
    rootView = findViewById(R.id.ll_root);
  }

  public void setFooterHeight(int height) {
    if (rootView != null) {
      // Casts to RelativeLayout.LayoutParams. This holds only while ll_root's parent is a
      // RelativeLayout; otherwise the cast throws.
      LayoutParams layoutParams = (LayoutParams) rootView.getLayoutParams();
      // The argument is taken in dp; setLayoutParams requests a new layout.
      layoutParams.height = DeviceTool.dpToPx(height);
      rootView.setLayoutParams(layoutParams);
    }
  }

  public void setNetFailedResId(int id) {

  }

  public int getStatus() {
    return 0;
  }

  public void setServerFailResId(int id) {
  }

  public void setNoMoreId(int id) {
  }

  public void setCompeteResId(int id) {
  }

  public void setDoneId(int id) {
  }

  public void setTextColor(int color) {
    Context context = getContext();
    Context appContext = DeviceTool.appContext;
    // The argument is a color resource id, not a color value. For an ARGB int, use
    // setTextColorValue.
    statusView.setTextColor(context.getResources().getColor(color));
  }

  public void setTextColorValue(int color) {
    statusView.setTextColor(color);
  }

  public void setTextSize(int size) {
    // The size is taken in scaled pixels, so it follows the user's font scale.
    statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
  }

  @Override public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // The null check covers calls made before initViews has run.
    if (rootView != null) {
      rootView.setVisibility(visibility);
    }
  }

  public FooterView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }
}

/*
 * Global-layout listener that estimates the soft keyboard height from the window's visible frame.
 * It sets that height as the bottom margin of a given view, so the view rides above the keyboard
 * and drops back when the keyboard closes.
 */
package app.webshare;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dradenix.tool.DeviceTool;

public final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final Activity activity;

  public final View rootView;

  public final View bottomView;

  public int keyboardHeight;

  public int lastKeyboardHeight = 0;

  public KeyboardHeightListener(Activity activity, View rootView, View bottomView) {
    this.activity = activity;
    this.rootView = rootView;
    this.bottomView = bottomView;
  }

  @Override
  public void onGlobalLayout() {
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int screenHeight = metrics.heightPixels;
    // rootView may be null; when given, its height can raise the screen height if the view is
    // taller than the reported display metrics.
    if (rootView != null) {
      screenHeight = Math.max(screenHeight, rootView.getHeight());
    }
    Rect visible = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
    // Example: screen 2000, visible frame from 60 to 1200 (1140 tall) and status bar 60 gives 2000
    // - 1140 - 60 = 800; with the keyboard closed the frame is 60 to 2000 and the result is 0.
    keyboardHeight = screenHeight - (visible.bottom - visible.top) - DeviceTool.getStatusBarHeight();
    // The margin is applied only when the height changes; setLayoutParams requests a new layout,
    // which fires this listener again, and the check stops that from repeating.
    if (keyboardHeight != lastKeyboardHeight) {
      lastKeyboardHeight = keyboardHeight;
      ViewGroup.LayoutParams params = bottomView.getLayoutParams();
      // Any other kind of layout params leaves the view unmoved, yet lastKeyboardHeight has
      // already been updated, so the same height is not tried again.
      if (params instanceof ViewGroup.MarginLayoutParams) {
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        marginParams.bottomMargin = keyboardHeight;
        bottomView.setLayoutParams(marginParams);
      }
    }
  }
}

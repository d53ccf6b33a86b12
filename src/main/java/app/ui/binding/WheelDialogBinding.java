/*
 * Holds final references to a wheel picker dialog's root ConstraintLayout, two of its text views
 * and its WheelView. The constructor assigns them once; no view lookup or inflation happens here,
 * so the caller must supply views it has already found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenix.pickerview.lib.WheelView;

public final class WheelDialogBinding {
  public final ConstraintLayout rootLayout;

  public final TextView cancelView;

  public final TextView confirmView;

  public final WheelView wheelView;

  public WheelDialogBinding(ConstraintLayout rootLayout, TextView cancelView, TextView titleView,
      LinearLayout confirmView, RelativeLayout wheelLayer, View guideView, ScrollView scrollView,
      WheelView wheelView) {
    this.rootLayout = rootLayout;
    this.cancelView = cancelView;
    this.confirmView = titleView;
    this.wheelView = wheelView;
  }
}

/*
 * Two-wheel picker type on mj_dialog_double_wheel: initView finds its title and both WheelViews
 * and gives the wheels the same look. DoubleWheelBuilder's protected constructor passes a null
 * context, so builder.context is null for this type.
 */
package app.dialog.type;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradenix.dialog.MJDialog;
import com.dradenix.pickerview.lib.WheelView;
import com.dradenix.widget.R;

public class DoubleWheelDialogType extends BaseDialogType<DoubleWheelDialogType.DoubleWheelBuilder> {

  public DoubleWheelDialogType(DoubleWheelDialogType.DoubleWheelBuilder builder) {
    super(builder);
  }
  public static class DoubleWheelBuilder extends BasicDialogType.DialogBuilder {
    protected DoubleWheelBuilder() {
      super(null);
    }
  }

  public TextView titleView2;
  public WheelView firstWheel;
  public WheelView secondWheel;

  @Override
  public int getLayoutId() {
    return R.layout.mj_dialog_double_wheel;
  }

  @Override
  public void initView(MJDialog dialog, View rootView) {
    titleView2 = rootView.findViewById(R.id.double_wheel_title);
    firstWheel = rootView.findViewById(R.id.wheelview_first);
    secondWheel = rootView.findViewById(R.id.wheelview_second);

    if (!TextUtils.isEmpty(null)) {
      titleView2.setText(null);
    }

    // Center and outer text share size 14, so the selected row is not drawn larger than its
    // neighbours; both wheels stop at their ends instead of wrapping.
    firstWheel.setCenterTextSize(14);
    secondWheel.setCenterTextSize(14);
    firstWheel.setOuterTextSize(14);
    secondWheel.setOuterTextSize(14);

    firstWheel.setCyclic(false);
    secondWheel.setCyclic(false);
  }
}

/*
 * Dialog type that hosts a caller-supplied view: setCustomView stores it on the builder, and
 * initView places it in frame_custom_view of mj_dialog_custom at full width and wrapped height.
 * setCustomView must run before the dialog is built, since initView adds builder.customView as it
 * is.
 */
package app.dialog.type;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

public class CustomDialogType extends BaseDialogType<CustomDialogType.CustomBuilder> {

  public CustomDialogType(CustomDialogType.CustomBuilder builder) {
    super(builder);
  }

  public static class CustomBuilder extends BasicDialogType.DialogBuilder {
    public View customView;
    /**
     * getWidth returns this value, so it sets the dialog width; the default equals the base x269
     * width.
     */
    public int customHeight = (int) DeviceTool.getDimension(R.dimen.x269);

    public CustomBuilder(Context context) {
      super(context, ETypeDialog.CUSTOM);
    }

    public CustomBuilder setCustomView(View customView) {
      // Throws if a message is already set; a message set afterwards is not checked here.
      if (message != null)
        throw new IllegalStateException(
            "You cannot use customView() when you have content set.");
      if (customView.getParent() != null && customView.getParent() instanceof ViewGroup) {
        ((ViewGroup) customView.getParent()).removeView(customView);
      }
      this.customView = customView;
      return this;
    }
  }

  @Override
  public int getWidth() {
    return builder.customHeight;
  }

  @Override
  public int getLayoutId() {
    return R.layout.mj_dialog_custom;
  }

  @Override
  public void initView(MJDialog dialog, View rootView) {
    FrameLayout contentLayout = rootView.findViewById(R.id.frame_custom_view);
    if (contentLayout != null) {
      View customView = builder.customView;
      // Detached again because the view may have gained a parent since setCustomView, and addView
      // throws for a view that already has one.
      if (customView.getParent() != null) {
        ((ViewGroup) customView.getParent()).removeView(customView);
      }
      contentLayout.addView(customView, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }
}

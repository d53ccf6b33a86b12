/*
 * Base for dialog content types. A subclass names its layout in getLayoutId and finds and fills
 * its views in initView from the shared builder B; onBind, onShow and onPositiveClick are empty
 * hooks it may override. Button clicks come back through onClick, which dispatches on the
 * ETypeAction stored as the clicked view's tag.
 */
package app.dialog.type;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ResourceUtils;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

public abstract class BaseDialogType<B extends BasicDialogType.DialogBuilder> implements View.OnClickListener {
  public B builder;

  public BaseDialogType(B builder) {
    this.builder = builder;
  }

  public MJDialog dialog;
  public View rootView;
  public TextView titleView;
  public TextView confirmButton;
  public TextView cancelButton;
  public TextView messageView;
  public LinearLayout buttonLayout;
  public View contentView;
  public View dividerView;

  public abstract int getLayoutId();

  public void onBind() {}

  public abstract void initView(MJDialog dialog, View rootView);

  /**
   * Default dialog width from the x269 dimension; CustomDialogType overrides it.
   */
  public int getWidth() {
    return (int) DeviceTool.getDimension(R.dimen.x269);
  }

  public void onShow(final MJDialog dialog) {
  }

  public void onPositiveClick() {

  }

  @Override
  public void onClick(@NonNull View v) {
    // Clicks rejected by ResourceUtils.isClickAllowed are dropped before any listener runs. Every
    // view using this listener needs an ETypeAction tag, since switching on a missing tag throws.
    if (!ResourceUtils.isClickAllowed()) return;
    ETypeAction typeAction = (ETypeAction) v.getTag();
    switch (typeAction) {
      case POSITIVE:
        if (builder.positiveListener != null)
          builder.positiveListener.onAction(dialog, typeAction);
        // On POSITIVE the builder's listener runs first, then the subclass hook, then the optional
        // dismiss; CLOSE does nothing here.
        onPositiveClick();
        if (builder.dismissOnClick) dialog.dismiss();
        break;
      case NEGATIVE:
        if (builder.negativeListener != null)
          builder.negativeListener.onAction(dialog, typeAction);
        if (builder.dismissOnClick) dialog.dismiss();
        break;
      case CLOSE:
        break;
    }
  }
}

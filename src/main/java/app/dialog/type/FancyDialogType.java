/*
 * Illustrated dialog type on mj_dialog_custom_fancy. initView wires the close icon, submit button
 * and underlined bottom cancel text to the builder's listeners with CLOSE, POSITIVE and NEGATIVE,
 * and shows the default content block. Each clickable view is looked up and null-checked, so a
 * layout that omits one skips it. These listeners bypass BaseDialogType.onClick, so the
 * ResourceUtils.isClickAllowed check and onPositiveClick do not apply.
 */
package app.dialog.type;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.imageview.FourCornerImageView;
import com.dradenix.widget.R;

public class FancyDialogType extends BaseDialogType<FancyDialogType.FancyBuilder> {
  public FancyDialogType(FancyDialogType.FancyBuilder builder) {
    super(builder);
  }
  public static class FancyBuilder extends BasicDialogType.DialogBuilder {

    protected FancyBuilder() {
      // Protected and passing a null context, so only subclasses or this package create the
      // builder, and builder.context stays null.
      super(null);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.mj_dialog_custom_fancy;
  }



  @Override
  public void initView(MJDialog dialog, View view) {
    // The cast means the title_pic view must be a FourCornerImageView; resource id 0 is passed as
    // its image.
    AppCompatImageView imageView = (FourCornerImageView) view.findViewById(R.id.title_pic);
    if (imageView != null) {
      imageView.setImageResource(0);
    }
    ImageView ivClose = view.findViewById(R.id.iv_close);
    if (ivClose != null) {
      ivClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (builder.negativeListener != null) {
            // Here and in the other two listeners the callback runs before dismiss, so it still
            // sees the dialog open; with dismissOnClick false, closing is left to the callback.
            builder.negativeListener.onAction(FancyDialogType.this.dialog, ETypeAction.CLOSE);
          }
          if (builder.dismissOnClick) FancyDialogType.this.dialog.dismiss();
        }
      });
    }
    Button submitButton = view.findViewById(R.id.btn_submit);
    if (submitButton != null) {
      submitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (builder.positiveListener != null) {
            builder.positiveListener.onAction(FancyDialogType.this.dialog, ETypeAction.POSITIVE);
          }
          if (builder.dismissOnClick) FancyDialogType.this.dialog.dismiss();
        }
      });

      // An empty text is set, so the button gets no label from here.
      submitButton.setText("");
    }
    TextView tvBottomCancel = view.findViewById(R.id.tv_bottom_cancel);

    if (tvBottomCancel != null) {
      tvBottomCancel.getPaint().setAntiAlias(true);
      // The bottom cancel text is drawn underlined.
      tvBottomCancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      tvBottomCancel.setText("");
      tvBottomCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (builder.negativeListener != null) {
            builder.negativeListener.onAction(FancyDialogType.this.dialog, ETypeAction.NEGATIVE);
          }
          if (builder.dismissOnClick) FancyDialogType.this.dialog.dismiss();
        }
      });
    }
    FrameLayout flCustomView = view.findViewById(R.id.frame_custom_view);

    if (flCustomView != null) {
      // In layouts that have frame_custom_view, the default content block and its title and text
      // views must also exist, as they are used without checks.
      RelativeLayout lLayDefaultContent = view.findViewById(R.id.l_lay_default_content);
      lLayDefaultContent.setVisibility(View.VISIBLE);
      TextView tvContentTitle = view.findViewById(R.id.tv_content_title);
      tvContentTitle.setText("");
      TextView tvContent = view.findViewById(R.id.tv_content);
      tvContent.setText("");

    }
  }
}

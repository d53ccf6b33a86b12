/*
 * Standard title, message and two-button dialog. DialogBuilder collects texts, colors, listeners
 * and flags; build hands the builder to a new MJDialog, and initView later copies the builder's
 * texts into mj_dialog_basic, hiding each view whose text is empty. Both buttons send clicks to
 * BaseDialogType.onClick through the ETypeAction tag set in bindButton.
 */
package app.dialog.type;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.widget.R;

public class BasicDialogType extends BaseDialogType<BasicDialogType.DialogBuilder> {
  public BasicDialogType(DialogBuilder builder) {
    super(builder);
  }

  @Override
  public int getLayoutId() {
    return R.layout.mj_dialog_basic;
  }

  @Override
  public void initView(MJDialog dialog, View rootView) {
    titleView = rootView.findViewById(R.id.title);
    messageView = rootView.findViewById(R.id.content);
    buttonLayout = rootView.findViewById(R.id.button_layout);
    confirmButton = rootView.findViewById(R.id.confirm);
    cancelButton = rootView.findViewById(R.id.cancel);
    dividerView = rootView.findViewById(R.id.divider);

    // An empty title or message hides its view.
    if (TextUtils.isEmpty(builder.title)) {
      titleView.setVisibility(View.GONE);
    } else {
      titleView.setText(builder.title);
    }
    if (TextUtils.isEmpty(builder.message)) {
      messageView.setVisibility(View.GONE);
    } else {
      messageView.setText(builder.message);
    }

    bindButton(confirmButton, builder.positiveText, builder.positiveColor, ETypeAction.POSITIVE);
    bindButton(cancelButton, builder.negativeText, builder.negativeColor, ETypeAction.NEGATIVE);
    // The divider's visibility follows showDivider alone, even when both buttons are hidden.
    dividerView.setVisibility(builder.showDivider ? View.VISIBLE : View.GONE);
  }

  /**
   * A button without text is hidden; otherwise it carries its action as tag, which onClick reads.
   */
  private void bindButton(TextView button, CharSequence text, int color, ETypeAction action) {
    if (TextUtils.isEmpty(text)) {
      button.setVisibility(View.GONE);
      return;
    }
    button.setText(text);
    button.setTextColor(color);
    button.setTag(action);
    button.setOnClickListener(this);
  }

  /**
   * Mutable settings shared by every dialog type; subclasses add fields and fix the ETypeDialog in
   * their constructors. Setters return this so calls chain.
   */
  public static class DialogBuilder {
    public CharSequence title;

    public CharSequence message;

    public CharSequence negativeText;

    public CharSequence positiveText;

    public ButtonClickListener negativeListener;

    public ButtonClickListener positiveListener;

    public @DrawableRes
    int iconResId;

    /**
     * The dialog's type.
     */
    public ETypeDialog type;

    public final Context context;

    public boolean fullScreen = false;  // 是否全屏显示
    public boolean cancelable = true;  // dialog 是否可以通过按返回键关闭
    public boolean canceledOnTouchOutside = true; // 点击dialog外围是否可以取消
    public boolean dismissOnClick = true;    //点击按钮后是否消失
    public int customLayoutId;

    /**
     * Parsed once per builder from the hex string into an ARGB int; cancel text defaults to white.
     */
    public int positiveColor = Color.parseColor("#00B086");
    public int negativeColor = Color.WHITE;

    public boolean showDivider = true;

    /**
     * Without an explicit type the builder is ETypeDialog.DEFAULT.
     */
    public DialogBuilder(Context context) {
      this.context = context;
      type = ETypeDialog.DEFAULT;
    }

    public DialogBuilder(Context context, ETypeDialog type) {
      this.context = context;
      this.type = type;
    }

    /* Build methods */

    @CheckResult
    public MJDialog build() {
      MJDialog dialog;
      // A nonzero customLayoutId is a theme (its one caller passes R.style.MJ_Dialog_Transparent)
      // that the dialog uses in place of the default one.
      if (customLayoutId != 0) {
        dialog = new MJDialog<>(this, customLayoutId);
      } else {
        dialog = new MJDialog<>(this);
      }
      return dialog;
    }

    @CheckResult
    public DialogBuilder setTitle(@StringRes int titleRes) {
      // Resolved at once through context.getText, so the builder needs a non-null context before
      // this is called.
      this.title = context.getText(titleRes);
      return this;
    }


    @CheckResult
    public DialogBuilder setMessage(@StringRes int messageRes) {
      this.message = context.getText(messageRes);
      return this;
    }

    @CheckResult
    public DialogBuilder setNegativeText(@StringRes int negRes) {
      // A zero resource id is ignored and the earlier text kept; if none was ever set, bindButton
      // hides the button.
      if (negRes == 0) return this;
      this.negativeText = context.getText(negRes);
      return this;
    }

    @CheckResult
    public DialogBuilder setPositiveText(@StringRes int posRes) {
      // Same rule as setNegativeText: id 0 leaves positiveText unchanged.
      if (posRes == 0) return this;
      this.positiveText = context.getText(posRes);
      return this;
    }

    @CheckResult
    public MJDialog show() {
      MJDialog dialog = build();
      dialog.show();
      return dialog;
    }
  }

  /**
   * Receives the dialog and the action that fired, from BaseDialogType.onClick or from
   * FancyDialogType's own click listeners.
   */
  public interface ButtonClickListener {
    public void onAction(MJDialog dialog, ETypeAction typeAction);
  }
}

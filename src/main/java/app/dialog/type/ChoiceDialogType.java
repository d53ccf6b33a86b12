/*
 * Dialog type with an optional remember-this-choice checkbox in mj_dialog_choice_select. initView
 * shows rememberLabel beside the checkbox, or hides both views when the label is empty, and
 * forwards every checked-state change to the builder's ChoiceCallback.
 */
package app.dialog.type;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.widget.R;

public class ChoiceDialogType extends BaseDialogType<ChoiceDialogType.ChoiceBuilder> {
  public ChoiceDialogType(ChoiceDialogType.ChoiceBuilder builder) {
    super(builder);
  }

  public CheckBox rememberCheckBox;
  public TextView rememberText;

  public int getLayoutId() {
    return R.layout.mj_dialog_choice_select;
  }

  @Override
  public void initView(MJDialog dialog, View rootView) {
    rememberCheckBox = rootView.findViewById(R.id.remember_checkbox);
    rememberText = rootView.findViewById(R.id.remember_choice);

    CharSequence textRes = builder.rememberLabel;
    if (!TextUtils.isEmpty(textRes)) {
      rememberText.setText(textRes);
    } else {
      rememberCheckBox.setVisibility(View.GONE);
      rememberText.setVisibility(View.GONE);
    }

    // Attached even when the row is hidden; with a null callback changes are ignored.
    rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (builder.listener != null) {
          builder.listener.onCheck(b);
        }
      }
    });
  }

  public static class ChoiceBuilder extends BasicDialogType.DialogBuilder {

    public ChoiceBuilder(Context context) {
      // Fixes the type to ETypeDialog.CHOICE; texts and listeners come from the inherited builder
      // fields.
      super(context, ETypeDialog.CHOICE);
    }

    public CharSequence rememberLabel;

    public ChoiceCallback listener;
  }

  public interface ChoiceCallback {
    /**
     * Called with the new checked state, e.g. true after the user ticks the box.
     */
    void onCheck(boolean value);
  }
}

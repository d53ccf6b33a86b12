/*
 * Text-input dialog type on mj_dialog_input. initView finds the EditTextCancelable, makes its
 * right drawable clear the text, attaches an InputTextWatcher and sets the confirm state from the
 * prefilled text. onBind then posts a ShowKeyboardTask and moves the cursor to the end, while
 * onShow hides the soft keyboard. The watcher also calls updateConfirmState on every text change.
 */
package app.dialog.type;

import android.os.IBinder;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.util.EventPoster;
import com.dradenix.EditTextCancelable;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.widget.R;

import java.util.Objects;

public class InputDialogType extends BaseDialogType<InputDialogType.InputBuilder> {

  public InputDialogType(InputDialogType.InputBuilder builder) {
    super(builder);
  }
  public static class InputBuilder extends BasicDialogType.DialogBuilder {
    protected InputBuilder() {
      super(null);
    }
  }
  public EditTextCancelable inputView;
  public TextView minMaxView;
  public TextView pointView;

  @Override
  public int getLayoutId() {
    return R.layout.mj_dialog_input;
  }


  @Override
  public void onShow(MJDialog dialog) {
    if (inputView != null) {
      InputMethodManager imm = (InputMethodManager) builder.context.getSystemService("input_method");
      if (imm != null) {
        View currentFocus = dialog.getCurrentFocus();
        // The focused view's window token is preferred; the root view is the fallback when nothing
        // in the dialog has focus.
        IBinder windowToken = (currentFocus == null ? this.rootView : currentFocus).getWindowToken();
        if (windowToken != null) {
          imm.hideSoftInputFromWindow(windowToken, 0);
        }
      }
    }
  }

  @Override
  public void onPositiveClick() {
  }


  @Override
  public void onBind() {
    InputBuilder builder = this.builder;
    if (inputView != null) {
      // Posted so focus and the keyboard request run later on the UI thread, after the current
      // binding work.
      inputView.post(new ShowKeyboardTask(this, builder));
    }
    if (this.inputView.getText().length() > 0) {
      // Places the cursor after the last character, e.g. at 5 for a prefilled "hello".
      this.inputView.setSelection(this.inputView.getText().length());
    }
  }

  @Override
  public void initView(MJDialog dialog, View rootView) {
    this.inputView = rootView.findViewById(android.R.id.input);
    this.inputView.setDrawableRightListener(new EditTextCancelable.OnDrawableRightClickListener() {
      @Override
      public void onClick(View view) {
        inputView.setText("");
      }
    });
    this.minMaxView = rootView.findViewById(R.id.minMax);
    if (this.inputView == null) {
      return;
    }

    if (this.inputView != null) {
      this.inputView.addTextChangedListener(new InputTextWatcher(this, dialog));
    }

    this.inputView.setHint(null);
    this.inputView.setSingleLine();
    // Plain text input type is set.
    this.inputView.setInputType(InputType.TYPE_CLASS_TEXT);

    this.minMaxView = rootView.findViewById(R.id.minMax);

    boolean validPrefill = true;
    // length here is EventPoster.parseInt of the prefilled text, not its character count.
    int length = EventPoster.parseInt(this.inputView.getText().toString());
    this.updateConfirmState(length, validPrefill);

    this.pointView = rootView.findViewById(R.id.point);
    Objects.requireNonNull(builder);
    this.pointView.setVisibility(View.GONE);
    // The point view is always hidden for this type, and the field is dropped afterwards.
    this.pointView = null;
  }

  /**
   * Acts only when minMaxView exists. Example: validPrefill true with length 0 disables the
   * button, length 5 enables it, and length -1 disables it whatever the flag.
   */
  public void updateConfirmState(int length, boolean validPrefill) {
    if (this.minMaxView != null) {
      this.minMaxView.setVisibility(View.GONE);

      // disabled when empty is flagged, or when the length is negative
      boolean isDisabled = validPrefill && length == 0 || length < 0;
      // Which view counts as confirm depends on POSITIVE's ordinal in ETypeAction: cancelButton
      // when it is 1, confirmButton otherwise.
      View button = ETypeAction.POSITIVE.ordinal() == 1 ? this.cancelButton : this.confirmButton;
      button.setEnabled(!isDisabled);
    }
  }
}

/*
 * Text watcher that enables the confirm button only while the input is non-empty; only
 * onTextChanged does any work.
 */
package app.dialog.type;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;

public class InputTextWatcher implements TextWatcher {
  public final InputDialogType dialogType;
  public final MJDialog dialog;

  public InputTextWatcher(InputDialogType dialogType, MJDialog dialog) {
    this.dialogType = dialogType;
    this.dialog = dialog;
  }


  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    int length = s.toString().length();
    // Example: typing "ab" gives length 2 and enables the button; clearing to "" gives 0 and
    // disables it. updateConfirmState repeats the decision only when minMaxView exists, so the
    // direct setEnabled covers layouts without it.
    boolean emptyDisabled = length == 0;
    View button = ETypeAction.POSITIVE.ordinal() == 1 ? this.dialogType.cancelButton : this.dialogType.confirmButton;
    button.setEnabled(!emptyDisabled);
    this.dialogType.updateConfirmState(length, emptyDisabled);
  }

  @Override
  public void afterTextChanged(Editable input) {

  }
}

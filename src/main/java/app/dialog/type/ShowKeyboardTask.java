/*
 * Runnable posted by InputDialogType.onBind. It focuses the input view and asks the
 * InputMethodManager to show the soft keyboard with SHOW_FORCED; the keyboard request is skipped
 * when the service lookup returns null.
 */
package app.dialog.type;

import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardTask implements Runnable {

  public final InputDialogType dialogType;

  public final InputDialogType.InputBuilder builder;


  public ShowKeyboardTask(InputDialogType dialogType, InputDialogType.InputBuilder builder) {
    this.dialogType = dialogType;
    this.builder = builder;
  }


  @Override
  public void run() {
    dialogType.inputView.requestFocus();
    InputMethodManager imm = (InputMethodManager) builder.context.getSystemService(
        "input_method");
    if (imm != null) {
      imm.showSoftInput(dialogType.inputView, InputMethodManager.SHOW_FORCED);
    }
  }
}

/*
 * Runs the manager's pending popup callback once when a dialog closes, unless the manager is
 * marked cancelled, and then clears it so a later dismiss cannot run it again.
 */
package app.contract;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
  public final ShareManager manager;

  public DialogDismissListener(ShareManager manager) {
    this.manager = manager;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (manager.popup != null && !manager.cancelled) {
      manager.popup.run();
      manager.popup = null;
    }
  }
}

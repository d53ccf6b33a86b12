/*
 * When the platform chooser closes, this drops the chooser's share listener and runs the manager's
 * pending popup once, but only when no channel was picked.
 */
package app.contract;

import android.content.DialogInterface;

import com.dradenix.share.view.SharePlatform;

public class PlatformDismissListener implements DialogInterface.OnDismissListener {
  public final ShareManager manager;

  public PlatformDismissListener(ShareManager manager) {
    this.manager = manager;
  }

  /**
   * 销毁回调/取消回调
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    if (dialog instanceof SharePlatform) {
      ((SharePlatform) dialog).shareListener = null;
    }
    // channelType stays null unless ShareTask recorded a tap, so picking a channel suppresses the
    // popup.
    if (manager.popup != null && manager.channelType == null) {
      manager.popup.run();
      manager.popup = null;
    }
  }
}

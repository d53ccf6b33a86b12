/*
 * Share listener handed to the platform chooser by ShareManager.show; it keeps a reference to the
 * owning manager.
 */
package app.contract;

import com.dradenix.share.view.SharePlatform;

public class ShareCallback implements SharePlatform.ShareListener {
  public final ShareManager manager;

  public ShareCallback(ShareManager manager) {
    this.manager = manager;
  }

}

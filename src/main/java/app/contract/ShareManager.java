/*
 * Holds the state of one share flow: the chooser, any dialog, the pending popup callback, the
 * content and the picked channel. show resets this state, closes anything still open and opens a
 * new SharePlatform wired to ShareCallback and PlatformDismissListener. ShareTask and both dismiss
 * listeners read and write the public fields directly. When the activity is gone, the listener
 * gets onShareSuccess with a null channel and nothing is shown.
 */
package app.contract;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenix.dialog.MJDialog;
import com.dradenix.share.entity.ShareChannelType;
import com.dradenix.share.entity.ShareContentConfig;
import com.dradenix.share.entity.ShareFromType;
import com.dradenix.share.view.SharePlatform;

import app.contract.callback.Callback;
import app.share.listener.ShareChannelListener;

public class ShareManager {
  public Activity activity;
  public LoginChecker loginChecker;
  @NonNull
  public ShareReporter reporter;
  @Nullable
  public ShareFromType fromType;
  @Nullable
  public ShareChannelListener callback;
  @Nullable
  public SharePlatform sharePlatform;
  @Nullable
  public MJDialog dialog;
  @Nullable
  public Callback popup;
  @Nullable
  public ShareContentConfig contentConfig;
  /**
   * Null until ShareTask records the tapped channel; PlatformDismissListener reads null as no
   * pick.
   */
  public ShareChannelType channelType;
  /**
   * Set by show with cancel true and cleared by ShareTask once the target app is available;
   * DialogDismissListener skips the popup while it is true.
   */
  public boolean cancelled;

  public ShareManager(Activity activity, @Nullable ShareChannelListener callback) {
    this.callback = callback;
    this.activity = activity;
    loginChecker = new LoginChecker();
    reporter = new ShareReporter();
  }

  public void dismissAll() {
    if (sharePlatform != null && sharePlatform.isShowing()) {
      sharePlatform.dismiss();
    }
    if (dialog != null && dialog.isShowing()) {
      // cancel also fires any cancel listener on the dialog before it is dismissed.
      dialog.cancel();
    }
  }

  /**
   * Whether the platform chooser or a dialog of this share is on screen.
   */
  public boolean isShowing() {
    return (sharePlatform != null && sharePlatform.isShowing()) || (dialog != null && dialog.isShowing());
  }

  public void show(ShareFromType fromType, ShareContentConfig contentConfig, boolean cancel) {
    // Passing cancel=true marks the manager cancelled: a channel tap then waits behind the loading
    // dialog and DialogDismissListener skips the popup; false leaves the flag as it was.
    if (cancel) {
      this.cancelled = true;
    }
    this.channelType = null;
    this.fromType = fromType;
    this.contentConfig = contentConfig;
    dismissAll();

    // A finishing or destroyed activity cannot host a dialog, so the chooser is skipped.
    final boolean canShow = activity != null && !activity.isFinishing() && !activity.isDestroyed();
    if (!canShow) {
      if (this.callback != null) {
        this.callback.onShareSuccess(null);
      }
    } else {
      // contentConfig must be non-null here because its mShareType is read.
      sharePlatform = new SharePlatform(activity, this.contentConfig.mShareType, new ShareCallback(this));
      sharePlatform.setOnDismissListener(new PlatformDismissListener(this));
      sharePlatform.show();
    }
  }
}

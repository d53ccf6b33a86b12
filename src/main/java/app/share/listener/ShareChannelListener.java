/*
 * Callbacks marking the start, success and failure of a share on one channel type.
 */
package app.share.listener;

import com.dradenix.share.entity.ShareChannelType;

public interface ShareChannelListener {
  void onShareStart(ShareChannelType channelType);

  void onShareSuccess(ShareChannelType channelType);

  void onShareFail(ShareChannelType channelType);
}

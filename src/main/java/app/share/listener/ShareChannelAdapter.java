/*
 * No-op implementation of ShareChannelListener, letting a caller override only the callbacks it
 * needs and ignore the rest.
 */
package app.share.listener;

import com.dradenix.share.entity.ShareChannelType;

public class ShareChannelAdapter implements ShareChannelListener {
  @Override
  public void onShareStart(ShareChannelType channelType) {
  }

  @Override
  public void onShareSuccess(ShareChannelType channelType) {
  }

  @Override
  public void onShareFail(ShareChannelType channelType) {
  }
}

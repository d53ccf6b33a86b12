/*
 * Decides by share source whether a share is reported. The WeatherScreen entry returns early, and
 * it is matched by its share-from string.
 */
package app.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenix.share.entity.ShareChannelType;
import com.dradenix.share.entity.ShareFromType;

public class ShareReporter {
  public void report(@Nullable ShareChannelType channelType, @NonNull ShareFromType fromType) {
    // 天气截图分享入口直接返回
    final String shareFromStr = fromType.getShareFrom();
    // fromType must be non-null because getShareFrom is called on it first.
    if (ShareFromType.WeatherScreen.getShareFrom().equals(shareFromStr)) {
      return;
    }
    if (channelType != null) {
      channelType.ordinal();
    }
  }
}

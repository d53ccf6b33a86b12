/*
 * Runnable that carries out one share after a channel is chosen. It records the channel on the
 * manager, registers an IAPIShare implementation bound to the manager's listener, checks that the
 * target app is usable, and starts the matching share activity with the content as the
 * shareContent extra. Ordinals 0 and 1 share one activity told apart by shareType, 2 and 3 each
 * have their own, and 4 and 5 pass the check but launch nothing here. When the app is missing or
 * anything throws, the callback gets onShareSuccess with the channel.
 */
package app.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.dradenix.share.IAPIShare;
import com.dradenix.share.IAPIShareImpl;
import com.dradenix.share.R;
import com.dradenix.share.activity.QQShareActivity;
import com.dradenix.share.activity.WBShareActivity;
import com.dradenix.share.activity.WXLoginAndShareActivity;
import com.dradenix.share.entity.ShareChannelType;
import com.dradenix.share.entity.ShareContentType;
import com.dradenix.share.entity.ShareFromType;
import com.dradenix.share.entity.ShareRealContent;
import com.dradenix.tool.AppDelegate;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import app.api.ApiConfig;
import app.share.listener.ShareChannelListener;
import app.contract.util.ShareConfig;
import app.util.EventPoster;
import app.log.LogReporter;

public class ShareTask implements Runnable {
  public final ShareManager manager;
  public final Activity activity;
  public final ShareChannelType channel;
  public final ShareRealContent content;
  public final ShareChannelListener callback;

  public ShareTask(ShareManager manager, Activity activity, ShareChannelType channelType, ShareRealContent realContent,
      ShareChannelListener listener) {
    this.manager = manager;
    this.activity = activity;
    this.channel = channelType;
    this.content = realContent;
    this.callback = listener;
  }

  @Override
  public void run() {
    // manager.fromType must already be set by show, or this line throws outside the try block.
    LogReporter.info("MJThirdShareManager", "ShareFromType:"
        + manager.fromType.toString());
    // This is set before any check, so PlatformDismissListener sees a pick and skips the popup
    // even when the share fails.
    manager.channelType = channel;
    if (manager.fromType == ShareFromType.WebviewAct) {
      // 网页入口的分享内容类型判断，当前没有额外处理
      final int ordinal = channel.ordinal();
      if ((ordinal != 0 || content.mShareContentType != ShareContentType.MINI_PROGRAM) && ordinal == 1) {
        final ShareContentType contentType = content.mShareContentType;
        final ShareContentType picType = ShareContentType.PIC;
      }
    }
    try {
      // 注册分享接口实现
      ApiConfig.registerOrQueue(IAPIShare.class, new IAPIShareImpl(new WeakReference<>(manager.callback), this.channel, manager.fromType));
      final boolean available;
      // These ordinals follow ShareChannelType's order, which differs from LoginChannelType's. 0
      // and 1 use the same WXAPI install check, 2 uses the SSO check, and 3 uses the WBAPI check.
      switch (this.channel.ordinal()) {
        case 0:
        case 1:
          //判断是否安装了微信
          available = WXAPIFactory.createWXAPI(AppDelegate.getAppContext(), ShareConfig.getWeChatAppId(), true)
              .isWXAppInstalled();
          break;
        case 2:
          available = manager.loginChecker.isQqAvailable(activity);
          break;
        case 3:
          available = WBAPIFactory.createWBAPI(activity).isWBAppInstalled();
          break;
        case 4:
        case 5:
          available = true;
          break;
        default:
          available = false;
          break;
      }
      if (available) {
        // Clearing cancelled lets DialogDismissListener run the popup once a later dialog closes.
        manager.cancelled = false;
        switch (this.channel.ordinal()) {
          case 0:
          case 1:
            toWXSHare();
            break;
          case 2:
            toQQShare();
            break;
          case 3:
            toWeiboShare();
            break;
          default:
            break;
        }
      } else {
        // A Toast needs a Looper on the calling thread, so without one the tip is skipped but the
        // callback still fires.
        if (Looper.myLooper() != null) {
          AppDelegate.getAppContext();
          EventPoster.buildTipText(AppDelegate.getAppContext().getText(R.string.share_app_failed),
              Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
          callback.onShareSuccess(channel);
        }
      }
    } catch (Exception e) {
      // Failures from registration, the checks or startActivity are logged and then reported to
      // the callback the same way as a missing app.
      LogReporter.report("MJThirdShareManager", e);
      if (callback != null) {
        callback.onShareSuccess(channel);
      }
    }
  }

  /**
   * 微信分享，shareType为0时分享给好友，为1时分享到朋友圈
   */
  private void toWXSHare() {
    Intent intent = new Intent(activity, WXLoginAndShareActivity.class);
    intent.putExtra("shareContent", content);
    // Only ordinals 0 and 1 reach this method, so 0 sends shareType 0 and 1 sends 1.
    if (channel.ordinal() == 0) {
      intent.putExtra("shareType", 0);
    } else {
      intent.putExtra("shareType", 1);
    }
    activity.startActivity(intent);
  }

  /**
   * 微博分享
   */
  private void toWeiboShare() {
    Intent intent = new Intent(activity, WBShareActivity.class);
    intent.putExtra("shareContent", content);
    activity.startActivity(intent);
  }

  /**
   * QQ分享
   */
  private void toQQShare() {
    Intent intent = new Intent(activity, QQShareActivity.class);
    intent.putExtra("shareContent", content);
    activity.startActivity(intent);
  }

}

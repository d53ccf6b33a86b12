/*
 * Answers whether a login channel can be used on this device. For most channels it asks the
 * platform SDK whether its app or SSO is present; for ordinal 3 it instead checks by reflection
 * whether the SDK classes are linked in.
 */
package app.contract;

import android.app.Activity;

import com.dradenix.share.entity.LoginChannelType;
import com.dradenix.tool.AppDelegate;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import app.contract.util.ShareConfig;

public class LoginChecker {
  /**
   * 判断QQ SDK是否可用
   */
  public final boolean isQqAvailable(Activity activity) {
    Tencent mTencent = Tencent.createInstance(ShareConfig.getQqAppId(), activity);
    // A null instance and an instance without SSO support both count as unavailable.
    return mTencent != null && mTencent.isSupportSSOLogin(activity);
  }

  /**
   * 判断当前手机是否有安装该类型登陆-制定渠道对应app
   */
  public boolean isLoginChannelAvailable(LoginChannelType channelType, Activity activity) {
    // Cases follow the declaration order of LoginChannelType, so reordering its constants changes
    // which check runs. Any other ordinal returns false.
    switch (channelType.ordinal()) {
      case 0:
        return isQqAvailable(activity);
      case 1:
        //判断是否安装了微信
        return WXAPIFactory.createWXAPI(
            AppDelegate.getAppContext(), ShareConfig.getWeChatAppId(), true)
            .isWXAppInstalled();
      case 2:
        return WBAPIFactory.createWBAPI(activity)
            .isWBAppInstalled();
      case 3:
        //通过反射判断是否集成了小米登录SDK
        try {
          // The authorize class and the SCOPE_PROFILE field must both be present. If either is
          // missing, the exception is caught and the channel reads as unavailable.
          Class.forName("com.xiaomi.account.openauth.XiaomiOAuthorize");
          Class.forName("com.xiaomi.account.openauth.XiaomiOAuthConstants").getField("SCOPE_PROFILE");
          return true;
        } catch (ClassNotFoundException | NoSuchFieldException e) {
          return false;
        }
      default:
        return false;
    }
  }
}

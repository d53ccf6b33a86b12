/*
 * Exposes the channel ids and the secret both as public constants and through getters. getAppId
 * returns the same value as getWeChatAppId.
 */
package app.contract.util;

/**
 * App ids this app holds with the share and log-in channels.
 */
public class ShareConfig {
    public static final String WECHAT_APP_ID = "wx5d8a1c3e9f0b2a47";
    public static final String WECHAT_APP_SECRET = "7cedc246020ffae431207ede203fd27a";
    public static final String QQ_APP_ID = "1105932213";

    public static String getWeChatAppId() {
        return WECHAT_APP_ID;
    }

    public static String getWeChatAppSecret() {
        return WECHAT_APP_SECRET;
    }

    public static String getQqAppId() {
        return QQ_APP_ID;
    }

    public static String getAppId() {
        return WECHAT_APP_ID;
    }
}

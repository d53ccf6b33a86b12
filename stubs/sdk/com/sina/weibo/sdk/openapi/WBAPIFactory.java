// Stand-in for com.sina.weibo.sdk.openapi.WBAPIFactory of the Weibo SDK, which is not served: the
// API answers from the package manager whether Weibo is installed, hands a share to Weibo as an
// Intent for a result, as the SDK does, and reads Weibo's answer ("_weibo_resp_errcode": 0 done,
// 1 cancelled, 2 failed) back to the callback the app gives. A log-in asks Weibo to authorize the
// same way and reads its answer (the uid, access token and expiry, or the error code) back to the
// listener.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final int REQUEST_SHARE = 10001;
    public static final int REQUEST_AUTH = 32973;

    public static IWBAPI createWBAPI(final Context context) {
        return new IWBAPI() {
            WbAuthListener authListener;

            @Override
            public boolean isWBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY").setPackage(WEIBO_PACKAGE);
                if (message.textObject != null) {
                    intent.putExtra("_weibo_message_text", message.textObject.text);
                }
                if (message.imageObject != null) {
                    intent.putExtra("_weibo_message_image_path", message.imageObject.imagePath);
                    intent.putExtra("_weibo_message_image", message.imageObject.imageData);
                }
                if (message.mediaObject != null) {
                    intent.putExtra("_weibo_message_media_title", message.mediaObject.title);
                    intent.putExtra("_weibo_message_media_url", message.mediaObject.actionUrl);
                }
                ((Activity) context).startActivityForResult(intent, REQUEST_SHARE);
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                int code = data == null ? 1 : data.getIntExtra("_weibo_resp_errcode", 1);
                if (code == 0) {
                    callback.onComplete();
                } else if (code == 1) {
                    callback.onCancel();
                } else {
                    callback.onError(new UiError(code, data.getStringExtra("_weibo_resp_errstr")));
                }
            }

            @Override
            public void authorize(WbAuthListener listener) {
                authListener = listener;
                Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage(WEIBO_PACKAGE);
                ((Activity) context).startActivityForResult(intent, REQUEST_AUTH);
            }

            @Override
            public void authorizeCallback(int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_AUTH || authListener == null) {
                    return;
                }
                if (resultCode == Activity.RESULT_CANCELED || data == null) {
                    authListener.onCancel();
                } else if (data.getIntExtra("_weibo_resp_errcode", 0) != 0) {
                    authListener.onError(new UiError(data.getIntExtra("_weibo_resp_errcode", 0), data.getStringExtra("_weibo_resp_errstr")));
                } else {
                    authListener.onComplete(new Oauth2AccessToken(data.getStringExtra("uid"),
                            data.getStringExtra("access_token"), data.getLongExtra("expires_in", 0)));
                }
            }
        };
    }
}

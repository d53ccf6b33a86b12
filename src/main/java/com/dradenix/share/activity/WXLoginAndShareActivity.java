/*
 * One activity serves two kinds of start. Started by the app with a share extra, it picks the
 * channel, then builds and sends the WeChat request on a worker thread; started again by WeChat
 * without the extra, it hands the intent to the SDK, which calls onResp. onResp turns a share
 * answer into a code for onShareResult and a log-in answer into AuthCallback, then finishes; the
 * log-in path continues through WxLoginHelper.
 */
package com.dradenix.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.share.IAPIShare;
import com.dradenix.share.entity.ShareChannelType;
import com.dradenix.share.entity.ShareRealContent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.ApiConfig;
import app.api.LoginCallback;
import app.contract.util.ShareConfig;
import app.log.LogReporter;
import app.share.callback.WxLoginErrorRunnable;
import app.share.callback.WxShareDispatchRunnable;
import app.share.channel.WxLoginCallback;
import app.share.channel.WxLoginHelper;
import app.share.channel.WxShareBuilder;
import app.share.net.WxAccessTokenRequest;

/**
 * WeChat entry: sends the share built from the "shareContent" extra ("shareType" 0 friend, 1
 * timeline) and, started again by WeChat, hands its answer to IAPIShare (1 success, 2 error, 3
 * cancel); a log-in answer's code is traded for the token and the user's profile, which go to
 * IAPILogin as ThirdLoginInfo.
 */
public class WXLoginAndShareActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;
    public final WxLoginHelper loginHelper = new WxLoginHelper(this);
    public ShareChannelType channelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and registered on every start, since both the sending path and the handleIntent
        // path need it.
        api = WXAPIFactory.createWXAPI(this, ShareConfig.getWeChatAppId(), true);
        api.registerApp(ShareConfig.getWeChatAppId());
        final ShareRealContent content = (ShareRealContent) getIntent().getSerializableExtra("shareContent");
        // No extra means this start carries WeChat's answer, so it is only dispatched to onReq or
        // onResp.
        if (content == null) {
            api.handleIntent(getIntent(), this);
            return;
        }
        // Any value but 0 picks the timeline: 1 and, for instance, 7 both give WX_TIMELINE, while
        // a missing extra gives WX_FRIEND.
        channelType = getIntent().getIntExtra("shareType", 0) == 0
                ? ShareChannelType.WX_FRIEND : ShareChannelType.WX_TIMELINE;
        // The builder loads images synchronously, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                share(content);
            }
        }).start();
    }

    public void share(ShareRealContent content) {
        try {
            SendMessageToWX.Req req = new WxShareBuilder().buildRequest(content, channelType);
            // A null request or a refused send reports 2 at once; an accepted send reports nothing
            // here and waits for WeChat's answer in onResp.
            if (req == null || !api.sendReq(req)) {
                onShareResult(2);
            }
        } catch (Exception e) {
            LogReporter.report("WXLoginAndShareActivity", e);
            onShareResult(2);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps a later getIntent call consistent with the answer
        // being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // ERR_OK gives 1, a user cancel 3, and every other code, such as a denied or failed
            // send, 2.
            onShareResult(resp.errCode == BaseResp.ErrCode.ERR_OK ? 1
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 3 : 2);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            new AuthCallback(this).onAuth((SendAuth.Resp) resp);
        }
        // Finishes after any answer, including types handled by neither branch.
        finish();
    }

    public void onLoginResult(int resultCode) {
        // Passes a null user, so only the code travels this way; the successful path reaches the
        // helper through WxLoginCallback instead.
        loginHelper.requestLogin(resultCode, null);
    }

    public void onShareResult(int resultCode) {
        // Does not finish the activity itself; onResp finishes it after WeChat answers.
        ApiConfig.getAsync(IAPIShare.class, new ShareResultCallback(this, resultCode));
    }

    /**
     * Receives the IAPIShare instance and dispatches the result code on the activity's UI thread.
     */
    public static class ShareResultCallback implements LoginCallback<IAPIShare> {
        public final WXLoginAndShareActivity activity;
        public final int resultCode;

        public ShareResultCallback(WXLoginAndShareActivity activity, int resultCode) {
            this.activity = activity;
            this.resultCode = resultCode;
        }

        @Override
        public void onSuccess(IAPIShare share) {
            activity.runOnUiThread(new WxShareDispatchRunnable(this, share));
        }

        @Override
        public void onError(int code) {
        }
    }

    /**
     * WeChat's log-in answer: a code goes to the token request, a cancel reports 3, anything else
     * reports 2 on the UI thread.
     */
    public static class AuthCallback {
        public final WXLoginAndShareActivity activity;

        public AuthCallback(WXLoginAndShareActivity activity) {
            this.activity = activity;
        }

        public void onAuth(SendAuth.Resp resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The code is exchanged for a token using the app id, the secret and the OAuth
                // grant type; WxLoginCallback carries the answer into loginHelper.
                new WxAccessTokenRequest(ShareConfig.getWeChatAppId(), ShareConfig.getWeChatAppSecret(), resp.code,
                        "authorization_code").execute(new WxLoginCallback(activity.loginHelper));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                // Called directly, without switching to the UI thread as the error branch does.
                activity.onLoginResult(3);
            } else {
                activity.runOnUiThread(new WxLoginErrorRunnable(this));
            }
        }
    }
}

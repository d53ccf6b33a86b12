/*
 * Weibo log-in in two stages: the authorize answer gives a token, then WbLoginTask on an IO thread
 * completes the profile in loginInfo, while errors and cancels go straight to deliverResult.
 * deliverResult requests the log-in service asynchronously and finishes; LoginResultCallback keeps
 * the code and user and, once the service arrives, posts WbLoginDispatchRunnable to the UI thread.
 */
package com.dradenix.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.share.IAPILogin;
import com.dradenix.share.entity.ThirdLoginInfo;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiConfig;
import app.api.LoginCallback;
import app.share.callback.WbLoginDispatchRunnable;
import app.share.callback.WbLoginTask;

/**
 * Weibo log-in entry: asks Weibo to authorize, fills the user from Weibo's profile (WbLoginTask)
 * and hands it to IAPILogin (1 success, 2 error, 3 cancel).
 */
public class WBLoginActivity extends Activity implements WbAuthListener {
    public IWBAPI shareHandler;
    /**
     * Filled in two steps, the token fields in onComplete and the rest by WbLoginTask, so it is
     * one shared object rather than a local.
     */
    public final ThirdLoginInfo loginInfo = new ThirdLoginInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on every creation, including recreation, so onActivityResult always has a
        // handler for the pending answer.
        shareHandler = WBAPIFactory.createWBAPI(this);
        // Authorizes only on a fresh start; a recreated activity just waits for the answer.
        if (savedInstanceState == null) {
            shareHandler.authorize(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHandler.authorizeCallback(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(Oauth2AccessToken token) {
        loginInfo.access_token = token.getAccessToken();
        loginInfo.login_name = token.getUid();
        loginInfo.expires_in = token.getExpiresTime();
        new WbLoginTask(this, ThreadPriority.NORMAL).execute(ThreadType.IO_THREAD, new Void[0]);
    }

    @Override
    public void onError(UiError error) {
        deliverResult(2, null);
    }

    @Override
    public void onCancel() {
        deliverResult(3, null);
    }

    /**
     * Parses the whole string on each call; a malformed string throws JSONException, while a
     * missing key gives an empty string.
     */
    public String getStringFromJSON(String json, String key) throws JSONException {
        return new JSONObject(json).optString(key);
    }

    public void deliverResult(int resultCode, ThirdLoginInfo info) {
        ApiConfig.getAsync(IAPILogin.class, new LoginResultCallback(this, resultCode, info));
        finish();
    }

    /**
     * Receives the IAPILogin instance and dispatches the result on the activity's UI thread.
     */
    public static class LoginResultCallback implements LoginCallback<IAPILogin> {
        public final WBLoginActivity activity;
        public final int resultCode;
        public final ThirdLoginInfo info;

        public LoginResultCallback(WBLoginActivity activity, int resultCode, ThirdLoginInfo info) {
            this.activity = activity;
            this.resultCode = resultCode;
            this.info = info;
        }

        @Override
        public void onSuccess(IAPILogin login) {
            activity.runOnUiThread(new WbLoginDispatchRunnable(this, login));
        }

        /**
         * If the service cannot be obtained, the result is not delivered anywhere.
         */
        @Override
        public void onError(int code) {
        }
    }
}

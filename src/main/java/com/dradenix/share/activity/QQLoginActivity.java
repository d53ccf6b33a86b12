/*
 * Runs one QQ log-in per creation: onCreate starts it, onActivityResult passes QQ's returned
 * intent to the SDK, and the SDK calls uiListener, which builds the user or picks a code and goes
 * through onLoginResult. There the log-in service is requested asynchronously and the activity
 * finishes at once, so the result reaches the service after this page is gone.
 */
package com.dradenix.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.share.IAPILogin;
import com.dradenix.share.entity.ThirdLoginInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import app.api.ApiConfig;
import app.contract.util.ShareConfig;
import app.share.callback.QqLoginListener;

/**
 * QQ log-in entry: asks QQ to log in and hands the QQ user (openid, token) to IAPILogin (1
 * success, 2 error, 3 cancel).
 */
public class QQLoginActivity extends Activity {
    public final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The response is cast to JSONObject; the opt getters give an empty string or 0 for
            // absent keys rather than throwing.
            JSONObject json = (JSONObject) response;
            ThirdLoginInfo info = new ThirdLoginInfo();
            info.openid = json.optString("openid");
            info.access_token = json.optString("access_token");
            info.expires_in = json.optLong("expires_in");
            info.nick = json.optString("nickname");
            info.face = json.optString("figureurl_qq_2");
            info.sex = json.optString("gender");
            info.app_id = ShareConfig.getQqAppId();
            onLoginResult(1, info);
        }

        @Override
        public void onError(UiError error) {
            onLoginResult(2, null);
        }

        @Override
        public void onCancel() {
            onLoginResult(3, null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, so a recreated activity waits for the pending answer instead of
        // starting a second log-in.
        if (savedInstanceState == null) {
            Tencent.createInstance(ShareConfig.getQqAppId(), this).login(this, "all", uiListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    public void onLoginResult(int resultCode, ThirdLoginInfo info) {
        ApiConfig.getAsync(IAPILogin.class, new QqLoginListener(this, resultCode, info));
        finish();
    }
}

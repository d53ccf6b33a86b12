/*
 * Publishes the saved-log-in check to the browser through tokenLiveData. initData stores the page
 * url and sets MEPTY with no callback name. Each checkCookie reads the log-in that
 * TxGameLoginActivity saved and posts one TokenState carrying the callback name it was given, so
 * the observer can answer the call that asked. Only MEPTY, RELOAD_ERROR and RELOAD_SUCCESS are set
 * here.
 */
package com.dradenix.webview.txgame;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dradenix.share.entity.ThirdLoginInfo;
import com.dradenix.tool.AppDelegate;
import com.dradenix.webview.bridge.BridgeWebView;

/**
 * Tells the browser whether the H5 game page finds a saved QQ/WeChat log-in.
 */
public class TXGameTokenViewModel extends ViewModel implements LifecycleObserver {

    public enum Status {
        MEPTY, SUCCESS, LOADING, RELOAD_SUCCESS, RELOAD_ERROR
    }

    /**
     * Immutable snapshot; from checkCookie, info is non-null only with RELOAD_SUCCESS.
     */
    public static class TokenState {
        public final Status status;
        public final ThirdLoginInfo info;
        public final String callbackMethod;

        public TokenState(Status status, ThirdLoginInfo info, String callbackMethod) {
            this.status = status;
            this.info = info;
            this.callbackMethod = callbackMethod;
        }
    }

    /**
     * Public and mutable, so other code may also set values; getTokenLiveData returns the same
     * object typed as LiveData.
     */
    public final MutableLiveData<TokenState> tokenLiveData = new MutableLiveData<>();
    public String url;

    public LiveData<TokenState> getTokenLiveData() {
        return tokenLiveData;
    }

    public void initData(Activity activity, String url, BridgeWebView webView) {
        this.url = url;
        // setValue requires the main thread, so initData must be called there.
        tokenLiveData.setValue(new TokenState(Status.MEPTY, null, null));
    }

    /**
     * The page asks for the saved log-in: none gives MEPTY, an expired one RELOAD_ERROR (and is
     * cleared), a valid one RELOAD_SUCCESS with the log-in.
     */
    public void checkCookie(String callbackMethod) {
        // A new preferences object is made on each call and reads the "TxGamePreferences" store.
        TxGamePreferences prefs = new TxGamePreferences(AppDelegate.getAppContext());
        long saveTime = prefs.getLong(TxGamePreferences.Key.SAVE_TIME, 0);
        String token = prefs.getString(TxGamePreferences.Key.ACCESS_TOKEN, "");
        // A save time of 0 means never saved or cleared by an earlier expiry; that, or an empty
        // token, gives MEPTY.
        if (saveTime == 0 || TextUtils.isEmpty(token)) {
            // postValue lets checkCookie run on any thread; the value is delivered on the main
            // thread.
            tokenLiveData.postValue(new TokenState(Status.MEPTY, null, callbackMethod));
            return;
        }
        long expiresIn = prefs.getLong(TxGamePreferences.Key.EXPIRES_IN, 0);
        // EXPIRES_IN is in seconds and SAVE_TIME in milliseconds. A save at 1,000,000 with 7200
        // expires after 8,200,000.
        if (System.currentTimeMillis() > saveTime + expiresIn * 1000) {
            // With SAVE_TIME back at 0, the next call answers MEPTY; the access token itself is
            // left in place.
            prefs.putNumber(TxGamePreferences.Key.SAVE_TIME, 0);
            prefs.putString(TxGamePreferences.Key.REFRESH_TOKEN, "");
            tokenLiveData.postValue(new TokenState(Status.RELOAD_ERROR, null, callbackMethod));
            return;
        }
        ThirdLoginInfo info = new ThirdLoginInfo();
        info.access_token = token;
        info.openid = prefs.getString(TxGamePreferences.Key.OPENID, "");
        info.app_id = prefs.getString(TxGamePreferences.Key.APP_ID, "");
        info.user_type = prefs.getInt(TxGamePreferences.Key.USER_TYPE, 0);
        info.refresh_token = prefs.getString(TxGamePreferences.Key.REFRESH_TOKEN, "");
        // A fresh ThirdLoginInfo is built from the stored fields; any that are missing come back
        // as empty strings or 0.
        tokenLiveData.postValue(new TokenState(Status.RELOAD_SUCCESS, info, callbackMethod));
    }
}

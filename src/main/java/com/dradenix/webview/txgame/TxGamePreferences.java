/*
 * Names the "TxGamePreferences" store and its seven keys for BasePreferences, opens it in mode 0,
 * and adds a putString that takes this store's Key and forwards it to setString.
 */
package com.dradenix.webview.txgame;

import android.content.Context;

import app.permission.mmkv.BasePreferences;
import app.permission.mmkv.PreferenceKey;

/**
 * The H5 game's QQ/WeChat log-in, kept so that the game's page finds it again.
 */
public class TxGamePreferences extends BasePreferences {

    public enum Key implements PreferenceKey {
        SAVE_TIME, EXPIRES_IN, REFRESH_TOKEN, ACCESS_TOKEN, OPENID, APP_ID, USER_TYPE
    }

    public TxGamePreferences(Context context) {
        super(context);
    }

    @Override
    public String getPreferenceName() {
        return "TxGamePreferences";
    }

    @Override
    public int getMode() {
        // 0 is the value of Context.MODE_PRIVATE.
        return 0;
    }

    public void putString(Key key, String value) {
        setString(key, value);
    }
}

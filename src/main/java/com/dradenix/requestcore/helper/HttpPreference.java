/*
 * Stores four strings and two longs under the enum keys in a private preference file named
 * MJHttpPreferenceK. Getters return defaults for keys never written, and updateID is the only
 * method here that writes the four strings.
 */
package com.dradenix.requestcore.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dradenix.tool.AppDelegate;

import app.permission.mmkv.PreferenceKey;
import app.permission.mmkv.SafePreferences;

/**
 * 存放信息：ms、mp、tp、se 及 time、timeout
 */
@Keep
public class HttpPreference extends SafePreferences {
    public enum PrivateKey implements PreferenceKey {
        MS,
        MP,
        TP,
        SE,
        TIME,
        TIMEOUT
    }

    public HttpPreference() {
        super(AppDelegate.getAppContext(), true, true);
    }

    @Keep
    public String getMS() {
        return getString(PrivateKey.MS, "");
    }

    @Keep
    public String getMP() {
        return getString(PrivateKey.MP, "");
    }

    @Keep
    public String getTP() {
        return getString(PrivateKey.TP, "");
    }

    @Keep
    public String getSE() {
        return getString(PrivateKey.SE, "");
    }

    @Keep
    public long getTime() {
        // With no stored time, the current clock time is returned, so the result moves between
        // calls until setTime writes one.
        return getLong(PrivateKey.TIME, System.currentTimeMillis());
    }

    @Keep
    public long getTimeout() {
        // -1 means no timeout has been stored yet.
        return getLong(PrivateKey.TIMEOUT, -1);
    }

    public void setTime(long time) {
        setLong(PrivateKey.TIME, time);
    }

    /**
     * 更新开关机信息
     */
    public void updateID(String ms, String mp, String tp, String se, long timeOut) {
        // The four strings are written only together, when all are non-empty, so a partial update
        // keeps the old set; the timeout below is written every time.
        if (!TextUtils.isEmpty(ms) && !TextUtils.isEmpty(mp) && !TextUtils.isEmpty(tp) && !TextUtils.isEmpty(se)) {
            setString(PrivateKey.MS , ms);
            setString(PrivateKey.MP , mp);
            setString(PrivateKey.TP , tp);
            setString(PrivateKey.SE , se);
        }
        setLong(PrivateKey.TIMEOUT, timeOut);
    }

    @Override
    public String getPreferenceName() {
        return "MJHttpPreferenceK";
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }
}

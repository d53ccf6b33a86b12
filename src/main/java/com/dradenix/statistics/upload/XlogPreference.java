/*
 * Defines a preference store that runs in private mode and is named after PreferenceNameEnum.XLOG.
 * It offers a fixed UUID key and LongKey, which turns a long into a key whose name is that
 * number's decimal string.
 */
package com.dradenix.statistics.upload;

import android.content.Context;

import com.dradenix.preferences.PreferenceNameEnum;

import app.permission.mmkv.BasePreferences;
import app.permission.mmkv.PreferenceKey;

public class XlogPreference extends BasePreferences {

    public static enum Key implements PreferenceKey {
        UUID
    }

    /**
     * LongKey is a non-static inner class, so each instance needs an enclosing XlogPreference; for
     * example, new LongKey(42) names its key "42".
     */
    public class LongKey implements PreferenceKey {
        public String keyName;

        public LongKey(long keyNum) {
            keyName = String.valueOf(keyNum);
        }

        @Override
        public String name() {
            return keyName;
        }
    }

    public XlogPreference(Context context) {
        super(context);
    }

    @Override
    public String getPreferenceName() {
        return PreferenceNameEnum.XLOG.name();
    }

    @Override
    public int getMode() {
        return Context.MODE_PRIVATE;
    }
}

/*
 * Names the preference store that holds font size settings, and declares the single key it uses,
 * on top of a shared preferences base class.
 */
package com.dradenix.font;

import android.content.Context;

import app.permission.mmkv.BasePreferences;
import app.permission.mmkv.PreferenceKey;

/**
 * 字体设置相关内容
 *
 */

public class MJFontSizeManager$FontSizePrefer extends BasePreferences {

    public MJFontSizeManager$FontSizePrefer(Context context) {
        super(context);
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public String getPreferenceName() {
        return "FontSizePrefer";
    }

    public enum Key implements PreferenceKey {
        /**
         * 字体管理
         */
        FONT_SIZE,

    }

}

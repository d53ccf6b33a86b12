/*
 * A settings store named by SETTING_PREFERENCE, opened in private mode on BasePreferences. Like
 * AccountPrefer, it reads AppDelegate's context once into a static field when the class loads and
 * hands that context to the parent on every construction. The enum lists keys for update windows,
 * auto-share options, version tracking and the push-config time.
 */
package com.dradenix.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;

import app.permission.mmkv.BasePreferences;
import app.permission.mmkv.PreferenceKey;

public class SettingPrefer extends BasePreferences {
    public static SettingPrefer instance = null;

    /**
     * Captured when the class is initialized, so each instance shares this one context, and a
     * context AppDelegate returns later is not seen.
     */
    public static Context context = AppDelegate.getAppContext();

    public SettingPrefer() {
        // Each new SettingPrefer passes the same static context, so all instances open the same
        // store name with the same context.
        super(context);
    }

    @Override
    public String getPreferenceName() {
        return PreferenceNameEnum.SETTING_PREFERENCE.toString();
    }

    @Override
    public int getMode() {
        return Context.MODE_PRIVATE;
    }

    /**
     * 设置相关的Preferences
     */
    public enum KeyConstant implements PreferenceKey {
        /**记录个人设置中的上次修改的时间
         */
        SETTING_RECORD_TIME,
        /**
         * 绑定微博{false}$
         */
        KEY_BIND_BLOG,

        /**
         * 开始时间，包括城市也包括生活指数 0~23的区间
         */
        KEY_START_UPDATE_TIME,
        /**
         * 结束时间
         */
        KEY_END_UPDATE_TIME,
        /**
         * 间隔时间
         */
        KEY_UPDATE_INTERVAL,
        /**
         * 是否开启自动更新{true}$
         */
        KEY_AUTO_UPDATE,
        /**
         * 今日别再自动推送{0}$
         */
        AUTO_SHARE_TIME,
        /**
         * 自动更新的随机分钟设置{Integer.MIN_VALUE}$
         */
        PREF_AUTO_SHARE_RANDOM_MINUTES,
        /**
         * 自动更新的随机分钟设置{Integer.MIN_VALUE}$
         */
        PREF_AUTO_UPDATE_RANDOM_MINUTES,
        /**
         * 自动分享时间{0}$
         */
        PREF_AUTO_SHARE,
        /**
         * 自动分享语{""}$
         */
        KEY_SHARE_PERSONAL_REGARDS,
        /**
         * 自动分享微博类型{1}$
         */
        KEY_AUTO_SHARE_BLOG_TYPE,
        /**
         * 上次自动别再分享的时间{""}$
         */
        LAST_SUCCESS_SHARE_DATE,
        /**
         * 记录上次使用的版本{KeyConstant.Temp.TEMP_VALUE_STATUS_DEFAULT}$
         */
        KEY_APP_VERSION,
        /**
         * 时间戳
         */
        RECORD_TIMESTAMP,
        /**
         * 字体大小
         */
        FONT_SIZE_RECORD_TIMESTAMP,
        /**
         * 随机推送分钟{Integer.MIN_VALUE}$
         */
        AUTO_UPDATE_RANDOM_MINUTES,

        /**
         * 记录上次保存天气预报推送等prefer设置的服务器时间，无则返回 0
         */
        USER_PUSH_CONFIG_TIME,

    }
}

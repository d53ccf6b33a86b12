/*
 * A private-mode store for notification settings, named by a string literal rather than a
 * PreferenceNameEnum entry, and built on SafePreferences with false as the parent's flag.
 * getInstance lazily creates one shared instance under the class lock and returns it on later
 * calls, though the public constructor still allows separate instances. The enum lists
 * notification toggles, reminder times, push-city state and red-dot flags.
 */
package com.dradenix.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;

import app.permission.mmkv.PreferenceKey;
import app.permission.mmkv.SafePreferences;

public class SettingNotificationPrefer extends SafePreferences {

    /**
     * Starts null, and getInstance assigns it on the first call that finds it null.
     */
    public static SettingNotificationPrefer instance = null;

    public SettingNotificationPrefer() {
        // Passes false as the parent's flag, unlike ProcessPrefer, which passes true.
        super(AppDelegate.getAppContext(), false);
    }

    /**
     * Synchronizing on the class makes the null check and the creation one step. Two threads
     * calling it first at the same time therefore get the same object rather than two stores.
     */
    public static synchronized SettingNotificationPrefer getInstance() {
        if (instance == null) {
            instance = new SettingNotificationPrefer();
        }
        return instance;
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }

    @Override
    public String getPreferenceName() {
        // This name is hard-coded here instead of coming from PreferenceNameEnum, so a search of
        // that enum will not find it.
        return "setting_notification_prefer";
    }

    public enum KeyConstant implements PreferenceKey {
        /**
         * 消息
         */
        PREF_KEY_MN_NEW_MESSAGE,
        /**
         * 下雨降雪提醒
         */
        PREF_KEY_MN_RAIN_REMIND,
        /**
         * 灾害预警
         */
        PREF_KEY_MN_DISASTER_REMIND,
        /**
         * 空气污染提醒
         */
        PREF_KEY_MN_POLLUTION_REMIND,
        /**
         * 小墨秀气象
         */
        PREF_KEY_MN_MOVE_METEOROLOGICAL,
        /**
         * 评论
         */
        PREF_KEY_MN_COMMENT,
        /**
         * 与动态
         */
        PREF_KEY_MN_FRIEND_UPDATE,
        /**
         * 广播系统信息
         */
        PREF_KEY_MN_INFORMATION,
        /**
         * 锁屏
         */
        PREF_KEY_LOCK_SCREEN_SHOW,
        /**
         * 锁屏大图
         */
        PREF_KEY_LOCK_SCREEN_BIGIMG_SHOW,
        /**
         * 充电屏
         */
        PREF_KEY_CHARGING_SCREEN,
        /**
         * 免打扰模式
         */
        PREF_KEY_MN_NOT_DISTURB,

        /** 上次开启提醒的时间 */
        PREF_LAST_UP_TIME,

        /**
         * 预约天气播报{0}$
         */
        PREF_KEY_MN_WEATHER_ALERT,
        /**
         * 摇一摇天气里的时间{6}$
         */
        PREF_KEY_MN_MORNING_HOUR,
        /**
         * 摇一摇天气里的时间{40}$
         */
        PREF_KEY_MN_MORNING_MINTURES,
        /**
         * 摇一摇天气里的时间{30}$
         */
        PREF_KEY_MN_NIGHT_HOUR,
        /**
         * 摇一摇天气里的时间{40}$
         */
        PREF_KEY_MN_NIGHT_MINTURES,
        /**
         * 运营设置的主动推送当前城市数据
         */
        PREF_KEY_PUSH_CITY,
         /*
         * 是否为定位城市
         */
        IS_LOCATION_CITY,

        /*
         * 手动设置的主动推送当前城市数据
         */
        SETTING_PUSH_CITY_ID, //区域城市id,id来自于area_number_table表中的_id；不是city.db的id或者zoneId
        /**
         * 烧写推送城市区分是手动设置还是默认显示的实况城市,
         */
        SETTING_PUSH_SET_BY_MANUAL,
        /*
         *完成需要同步推送城市给push服务器 ,0需要，1已经同步,2不需要同步
         */
        NEED_SYNC_PUSH_CITY,
        /**
         * 实况城市，服务器用来实时配合推送城市
         */
        REAL_LOCATION_PUSH_CITY,
        /**
         * 新动态 镭射审脑打开吗震
         */
        PREF_KEY_MN_LIVEVIEW_PSUH,
        /**
         *主题的开关{false}$
         */
        PREF_KEY_MN_DESTOP_REDPOINT,
        /**
         *镭射{false}$
         */
        PREF_KEY_MN_LIVEVIEW_REDPOINT,
        /**
         *小墨的红点{false}$
         */
        PREF_KEY_MN_XIAOMO_REDPOINT,
        /**
         *是否从情景模式切换到天气提醒 {false}$
         */
        IS_SWITCH_TO_INTELLIGENT_WEATHER_REMIND_PUSH,

        /*是否一周内首次在早间7-9点屏幕点亮*/
        MORNING_FIRST_SCREEN_ON_7_DAYS,
        /*是否一周内首次在早间7-9点开机*/
        MORNING_FIRST_START_UP_7_DAYS,
        /*是否一周内首次在晚间5-7点开机*/
        NIGHT_FIRST_START_UP_7_DAYS,

        KEY_USE_EARTHQUAKE_WARNING;
    }
}

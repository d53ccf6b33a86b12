/*
 * Stores app-update state in a preference store named by the app-update enum entry, opened with
 * the application context. Keys come from the nested enum, and only the dialog show count has a
 * setter here.
 */
package com.dradenix.mjemotion.appupdate;

import android.content.Context;

import com.dradenix.preferences.PreferenceNameEnum;
import com.dradenix.tool.AppDelegate;

import app.permission.mmkv.BasePreferences;
import app.permission.mmkv.PreferenceKey;

public class UpdatePreferce extends BasePreferences {

    public UpdatePreferce() {
        super(AppDelegate.getAppContext());
    }

    @Override public String getPreferenceName() {
        return PreferenceNameEnum.APP_UPDATE.toString();
    }

    //设置弹出的次数
    public void setUpdateShowCount(int updateShowCount) {
        putNumber(KeyConstant.UPDATE_SHOW_COUNT, updateShowCount);
    }

    @Override
    public int getMode() {
        return Context.MODE_APPEND;
    }

    /**
     * Each constant serves as a key passed to the base class's put methods, as the show-count
     * setter does.
     */
    public enum KeyConstant implements PreferenceKey{
        LAST_SHOW_TIME,//上次弹出时间
        APP_SIGN,//app 签名
        UPDATE_SHOW_COUNT,//app 更新弹出对话框次数
        CHECK_UPDATE_TIME,//检测app 更新升级的时间

        /**
         * 上次弹出更新弹窗时的应用版本号
         * */
        LAST_SHOWN_VERSION_CODE
    }
}

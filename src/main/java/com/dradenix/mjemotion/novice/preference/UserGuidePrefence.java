/*
 * Provides a named preference store for one-time guide and tutorial flags. The store name comes
 * from PreferenceNameEnum.USER_GUIDE and the context from AppDelegate. KeyConstant lists the keys
 * that callers read and write through BasePreferences methods such as putNumber and setBoolean.
 */
package com.dradenix.mjemotion.novice.preference;

import com.dradenix.preferences.PreferenceNameEnum;
import com.dradenix.tool.AppDelegate;

import app.permission.mmkv.BasePreferences;
import app.permission.mmkv.PreferenceKey;

public class UserGuidePrefence extends BasePreferences {

    public UserGuidePrefence() {
        // Takes the application context from AppDelegate, so callers need no context of their own
        // to create an instance.
        super(AppDelegate.getAppContext());
    }

    @Override
    public String getPreferenceName() {
        return PreferenceNameEnum.USER_GUIDE.toString();
    }

    @Override
    public int getMode() {
        return 32768;
    }

    /**
     * Each constant is one key. TutorialActivity writes TUTORIAL_VERSION_NEW as a number and
     * TUTORIAL_SHOW as a boolean, so anything reading those keys gets those types.
     */
    public static enum KeyConstant implements PreferenceKey {
        HAS_CLICKED_TENT,
        HAS_SLIDE_CAMP,
        //引导图启动
        TUTORIAL_SHOW,
        //记录APP当前版本
        TUTORIAL_APP,
        //记录上次安装过的新版本
        TUTORIAL_VERSION_NEW,
        //用户协议
        TUTORIAL_PROTOCAL,
        //首页信息流修改的新功能提示显示
        HOMEPAGE_FEED,
        WEATHER_FORECAST_NORAIN,
        //头像引导
        TUTORIAL_IS_AVATAR_GUIDE_SHOW,
        LOCATION_INFO_GUIDE_SHOW,
        //预约看红叶界面提示
        RED_LEAVES_SUBSCRIBE,
        NEW_LIVE_VIEW_UPLOAD_PHOTO,
        NEW_LIVE_VIEW_NEARLIVE,
        NEW_LIVE_RANK,
        //NEW: 照片集，专题引导
        COLLECTION_GUIDE,
        //NEW: 新老详情页更改引导
        PICTURE_DETAIL_COLLECTION_COMMENT_CHANGE_GUIDE,
        //NEW: 明信片，背景选择引导
        POSTCARD_BACKGROUND_GUIDE,
        //NEW: 明信片，预览引导
        POSTCARD_PREVIEW_GUIDE,
        //NEW: 明信片，邮戳引导
        POSTCARD_POSTMARK_GUIDE,
        //NEW: 明信片，订单确认引导
        POSTCARD_ORDER_CONFIRM_GUIDE,
        //NEW: 明信片，分享引导
        POSTCARD_SHARE_GUIDE,
        TABVIDEO_WATCH_GUIDE,
        ABNORMAL_RETRY_SHOW_COUNT,
        DIAMOND_LONG_PRESS_GUIDE,
        DIAMOND_SCROLL_MORE,
        SYNC_AREA_TIP,

        NEW_FEATURE_GUIDE,
        NEW_FEATURE_GUIDE_FIRST,


    }
}

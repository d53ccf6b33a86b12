/*
 * The default store for app-wide flags and settings, opened in private mode under the name
 * PreferenceNameEnum gives DEFAULT, using the application context. Two typed readers sit on the
 * parent's getters: one turns a stored long into an agreement flag, the other reads the ad setting
 * with an enabled fallback. KeyConstant gathers the keys meant for this store, with sample or
 * default values noted in braces in their comments.
 */
package com.dradenix.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;

import app.permission.mmkv.BasePreferences;
import app.permission.mmkv.PreferenceKey;

public class DefaultPrefer extends BasePreferences {

    public DefaultPrefer() {
        // The context is fetched from AppDelegate on each construction, not cached in a static
        // field as AccountPrefer and SettingPrefer do, so a new instance uses whatever AppDelegate
        // returns at that moment.
        super(AppDelegate.getAppContext());
    }

    @Override
    public String getPreferenceName() {
        // The store is identified by the enum's string from toString, not by the constant name
        // DEFAULT, so the data lives under "default".
        return PreferenceNameEnum.DEFAULT.toString();
    }

    @Override
    public int getMode() {
        // All five store classes in this package ask for private mode, which keeps the data
        // readable only by this app.
        return Context.MODE_PRIVATE;
    }

    public boolean isMainDialogAgreed() {
        // Agreement is stored as a long rather than a boolean: any value of 1 or more counts as
        // agreed. A missing key falls back to 0L, so it reads as not agreed, as do 0 and any
        // negative value. For example, a stored 1 or 2 gives true, and a stored 0 gives false.
        return getLong(KeyConstant.HAS_MAIN_DIALOG_AGREEMENT_AGREED, 0L) >= 1L;
    }

    /**
     * 广告设置是否打开; on until the setting is turned off.
     */
    public boolean getSettingADControl() {
        // This reader uses a boolean getter, while the agreement flag above is read as a long, so
        // a writer must store each key with the matching type.
        return getBoolean(KeyConstant.SETTING_AD_CONTROL, true);
    }

    /**
     * 默认设置的key
     */
    public enum KeyConstant implements PreferenceKey {
        /**
         * 测试用{1}$
         */
        TEST,
        /**
         * 默认形象的名称{name}$
         */
        AVATAR_NAME,
        /**
         * 默认形象的id{123}$
         */
        AVATAR_ID,
        /**
         * 版本号{123}$
         */
        VERSION_CODE,
        /**
         * 默认形象分类{123}$
         */
        AVATAR_TYPE,
        /**
         * 爱动的形象2，推荐卸载的时间{123}$
         */
        AVATAR_AD_SHOW_TIME,
        /**
         * 首次登陆，用于locationutil中记录上次显示开始吧4小时提示时间{0}$
         */
        TEMP_KEY_IS_FIRST_RUN,
        /**
         * 背景图的id {0}$
         */
        WEATHER_BG_INDEX,
        /**
         * 背景图的源 {0}$
         */
        WEATHER_BG_SOURCE_ITEM,
        /**
         * tab的高度(为了首次启动，立刻设置tab的title的tab的top值)
         */
        TAB_HEIGHT,
        /**
         * 上次上报权限的时间
         */
        PERMISSION_REPORT_TIME,
        /**
         * 上次上报地理位置权限
         */
        PERMISSION_LOCATION,
        /**
         * 上次上报存储权限
         */
        PERMISSION_STORAGE,
        /**
         * 上次上报电话权限
         */
        PERMISSION_PHONE,
        /**
         * wiFi地址
         */
        PERMISSION_MAC,
        /**
         * 上次上报成功的上报间隔
         */
        WINDOW_INTERVAL,
        /**
         * 语音id
         */
        VOICE_ID,
        /**
         * 反馈是否有图片
         */
        HAVE_FEEDBACK_PHOTO,
        /**
         * 是否从用户5.0版本升级到6.0成功
         */
        IS_UPGRADE_USER_DB_SUCCESS_FROM_V5_TO_V6,
        /**
         * 用户首次该升级完数据库{0}$
         */
        HAS_EXECUTE_USER_DB_UPDATE,
        /**
         * 皮肤状态{false}$
         */
        SKIN_IS_NEED_RECOVER,
        /**
         * 程序退到后台的时间
         */
        TIME_FORE_TO_BACKGROUND,
        /**
         * 程序是否在后台
         */
        IS_APP_IN_BACKGROUND,
        /**
         * 百度画像uid产生的初始时间 {0}$
         */
        BAIDU_PORTRAIT_INIT_UID_TIME,
        /**
         * 用户是否tab隐藏了24小时{0}$
         */
        HOUR24_VIEW_HIDE,
        /**
         * 强制形象id，这个id只能手动强制修改{-1}$
         */
        FORCE_AVATAR_ID,
        /**
         * 替换形象的老部分{{1 2 3 4}}$
         */
        REPLACE_AVATAR_LAST,
        /**
         * 极光推送当前城市数据初始化{0}$
         */
        NUMBER_AQI_MAP_INIT,
        /**
         * 用户开发者调节fps{0}$
         */
        USER_CONTROL_FPS_SETTINGS,
        /**
         * 记录用户登陆方式，服务器判断来自哪方，如号码登陆 qq等 {2}$
         */
        LOGIN_TYPE,
        /**
         * 加载WebView时设置的UA
         */
        WEB_VIEW_UA,
        /**
         * 前台区域的父区域,在city常数表中的ID，用于在区域表中，根据这个去获取具体的细分区域，大大滴提高查表速度
         */
        FOREGROUND_LOC_AREA_PARENT_ID,
        /**
         * tab红点显示时间{"0"}$
         */
        COMMERCE_TAB_RED_SHOW_TIME,
        /**
         * 电商红点不带配件数量显示的时间
         */
        EMAR_COMMERCE_TAB_RED_SHOW_TIME,
        /**
         * 预警(除了新预警的醒目预警)选项是否开启{1}$(0:关闭 1:开启)
         */
        ALERT_OPT_INFO,
        /**
         * 足迹的坐标信息，记录上一次足迹填写的坐标
         */
        FOOT_PRINT_LOC,
        /**
         * 存储最新的channel ID，在初始化的时候判断是否和当前ID相同
         */
        PRE_CHANNEL,
        /**
         * 足迹等没有父区域的区域，展示对应地区的实况天气和逐小时天气是的父区域索引，这个关乎某些没有父区域的数据数据是否显示的问题，也叫做展示父区域控制
         */
        SHOW_PARENT_CITY_CONTROL,
        /**
         * 是否不再显示天气助手卡片 {false}$
         */
        DISMISS_WEATHER_SERVICE_CARD,
        /**
         * 是否测试中 default:{false}$
         */
        IS_AB_TEST,
        /**
         * 测试的方案 0 未开始测试 default:{1}$
         */
        AB_TEST_TYPE,
        /**
         * 上次下载人格化数据上传存储信息 default:{0}$
         */
        INDEX_RUN_ASKED,
        /**
         * 上次保值的模式 default:{0}$
         */
        COMMERCE_TAB_DATA,
        /**
         * ab测试 vip过生日
         */
        VIP_ORDER_AB_TEST,
        /**
         * 是否切换了卡片逻辑，需要展现新的 default:{false}$
         */
        NEED_SHOW_NEW_CARD,
        /**
         * 强制显示新的卡片逻辑
         */
        NEW_CARD_FORCE_SHOW,
        /**
         * 新版本人格化卡片展示a、b方案
         */
        NEW_CARD_AB,

        /**
         * 用户设置的十二生肖,可能是多个
         */
        ZODIAC_LIST,
        /**
         * 切换账号时,建议弹生命值弹窗的时间
         */
        ZODIAC_LOGIN_TIME,
        /**
         * 因为设置星座或时间变化,弹一次后需要弹生命值弹窗的时间
         */
        ZODIAC_SET_TIME,
        /**
         * 设置星座line接口之后的返回
         */
        ZODIAC_REQUEST_TIME,
        /**
         * 主城市时间戳
         */
        MAIN_ADD_LOCATION_TIMESTAMP,
        /**
         * 悬浮球-随机因子{0.999}$
         */
        FLOOR_RANDOM,
        /**
         * 悬浮球-命中率{0}$
         */
        FLOOR_PERCENT,
        /**
         * 悬浮球-引导提示次数{0}$
         */
        FLOOR_GUIDE,
        /**
         * 命中率{100}$
         */
        DOMAIN_HTTPS_PERCENT,
        DOMAIN_HTTPS,
        /**
         * 悬浮球展示命中率
         */
        FLOAT_BALL_PERCENT,
        /**
         * 悬浮球展示在黑名单，默认不在
         */
        FLOAT_BALL_BLK_STATE,
        /**
         * 悬浮球展示随机因子
         */
        FLOAT_BALL_RANDOM,
        /**
         * 用户是否已经弹出main_dialog弹窗
         */
        HAS_MAIN_DIALOG_AGREEMENT_AGREED,
        /**
         * 展示Tabme页面的权限申请弹框的时间
         */
        SHOULD_SHOW_TABME_PERMISSION_GUIDE,
        /**
         * 1像素Activity{"320_480_240,320_480_180"}$
         */
        ONE_PIXEL_ACTIVITY,
        /**
         * 一像素黑名单{false}$
         */
        ONE_PIXEL_BLACK_STATE,
        /**
         * 最后上次定位信息 lat(double)-lng(double)-isFoot(boolean)-cityId(int)-割-cityName(String)$
         */
        LAST_LOCATE_CITYINFO,
        /**
         * 底Tab加号-命中率{0}$
         */
        @Deprecated
        TAB_PLUS_PERCENT,
        /**
         * 底Tab加号-随机因子{0}$
         */
        @Deprecated
        TAB_PLUS_RANDOM,
        /**
         * 底Tab加号-icon {""}$
         */
        @Deprecated
        TAB_PLUS_ICON_URL,
        /**
         * 首页顶部悬浮窗-命中率{0}$
         */
        MAIN_TOP_PERCENT,
        /**
         * 首页顶部悬浮窗-随机因子{0}$
         */
        MAIN_TOP_RANDOM,
        /**
         * 首页瀑布流Item里的相机动画-命中率{0}$
         */
        CAMERA_WEBP_PERCENT,
        /**
         * 首页瀑布流Item里的相机动画-随机因子{0}$
         */
        CAMERA_WEBP_RANDOM,
        /**
         * 首页钻石设置-命中率{0}$
         */
        MAIN_DIAMON_SETTING_SHOW,
        /**
         * 清除鼠芯忘
         */
        CLEAR_XMM_RESOURCE,
        /**
         * 15天天气预报6-15天展示实况曲线{false}$
         */
        DAY15_SHOW_CURVE,
        /**
         * 开屏Vip LinK
         */
        SPLASH_OPEN_VIP_TITLE,
        /**
         * 开屏Vip LinK
         */
        SPLASH_OPEN_VIP_LINK_PARAM,
        /**
         * 开屏Vip LinK
         */
        SPLASH_OPEN_VIP_LINK_TYPE,
        /**
         * 开屏Vip LinK
         */
        SPLASH_OPEN_VIP_LINK_SUB_TYPE,

        /**
         * 出图返回使用POI地点
         */
        LOCATION_USE_POI,
        /**
         * POI搜索：服务端控制搜索百分比（普通版本：默认30）
         */
        POI_SERVER_PERCENT,
        /**
         * POI搜索距离（普通版本：默认200米）
         */
        POI_LOCAL_RANDOM,
        /**
         * POI搜索精度（普通版本：默认1200米）
         */
        POI_ACCURACY,
        /**
         * AOI搜索精度（普通版本：默认500米）
         */
        AOI_ACCURACY,
        /**
         * POI搜索黑名单（普通版本：默认不添加）
         */
        POI_FILTER_BLACKLIST,
        /**
         * POI搜索白名单（普通版本：默认不添加）
         */
        POI_FILTER_WHITELIST,
        /**
         * 需要请求服务端是否显示快讯公告 {true}
         */
        SHOW_MO_ANNOUNCEMENT_CLEAR,
        /**
         * 备份设置开关
         */
        AUTO_SYNC_SWITCH,
        /**
         * 信用宝显示 {1}$
         */
        CREDIT_BOX_SHOW_TIMES,
        /**
         * 粘贴板保存上次地址 {isEnable}$
         */
        CLIPBOARD_ENABLE,
        /**
         *手机号登录安全升级解绑提示显示次数
         */
        AUTO_LOGIN_SHOW_FIRST_TIME,
        AUTO_LOGIN_SHOW_TIME,
        /**
         * 首页天气调研 json{"txt":"有什么可以帮您","satis":"你对天气预报的准确度满意吗?","unsatis":"不满意的地方在哪?"}$
         */
        MAIN_WEATHER_FEEDBACK,
        /**
         * 首页天气调研结果显示标记(0:未展示过, 1:已展示过, 2:已点击过)
         */
        MAIN_WEATHER_FEEDBACK_SHOW_TAG,
        HUANXIN_TOKEN,
        HUANXIN_TOKEN_TIME,
        /**
         * TencentGame游戏包md5值
         */
        TENT_SOURCEMD5_VALUE,
        /**
         * TencentGame游戏包在pad升级增加该值
         */
        IS_FIRST_UPDATE_TENT,
        /**
         * 广告设置开关{true}$
         */
        SETTING_AD_CONTROL,
    }

}

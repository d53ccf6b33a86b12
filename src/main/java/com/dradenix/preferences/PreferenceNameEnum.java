/*
 * Maps each preference store to the name its data is saved under. Each constant carries a string,
 * and toString returns that string instead of the constant's name. DefaultPrefer, AccountPrefer,
 * ProcessPrefer and SettingPrefer return toString() of one constant as their preference name,
 * while SettingNotificationPrefer returns a literal. So the string, not the constant, decides
 * where data is kept, and changing a string points the store at different data.
 */
package com.dradenix.preferences;

/**
 * 继承PreferenceKey的类,需要将名字写在这里
 */
public enum PreferenceNameEnum {

    /**
     * 默认preference 该文件中的内容将会在覆盖安装的时候保存
     */
    DEFAULT("default"),
    /**
     * 多进程preference
     */
    DEFAULT_PROCESS_SAFE("default_process_safe"),
    /**
     * 位置相关的preference信息
     */
    LOCATION_INFO("location_info"),
    /**
     * 账户相关信息
     */
    ACCOUNT_INFO("account_info"),
    /**
     * 软件设置
     */
    SETTING_PREFERENCE("setting_preference"),
    /**
     * 信用分详细信息和总分
     */
    CREDIT("credit_info"),
    /**
     * 信用宝提示窗显示时间
     */
    CREDIT_TIPS("credit_tips"),

    /**
     * TOAST显示时间
     */
    CREDIT_TOAST_COUNTS("credit_toast_counts"),
    /**
     * 主题徽章
     */
    BADGE_INFO("badge_info"),
    /**
     * 通知相关数据，目前是主页最新消息的红点
     */
    NOTIFY_INFO("notify_info"),
    /**
     * tab上的点击事件
     */
    OPERATION_EVENT("operation_event"),
    /**
     * 天气的一些提示内容
     */
    MOJI_WEATHER_INFO("mojiWeatherInfo"),

    /**
     * 区域相关的信息
     */
    AREA_INFO("area_info"),
    /**
     * 天气纠错相关信息 ({"times":2,"badge":1,"city_id":1})$
     */
    WEATHER_CORRECT("weather_feed"),
    /**
     * 语音商店相关信息
     */
    VOICE_SHOP("voice_shop"),
    /**
     * 爱动相关存储
     */
    MOJI_AD("moji_ad"),
    /**
     * 皮肤商城，wifi下是否自动更新皮肤数据
     */
    SKIN_SHOP("skin_shop"),
    /**
     * me tab的相关存储数据
     */
    ME_TAB("metab"),
    /**
     * 软件升级相关的存储
     */
    APP_UPDATE("app_update"),
    /**
     * 记录和天气背景相关的一些配置
     */
    WEATHER_BG_PREFER("weather_bg"),

    /**
     * 关于墨墨界面，存储用户输入的昵称
     */
    USER_NAME("user_name"),
    /**
     * 关于墨墨界面，存储用户输入的手机号
     */
    USER_PHONE("user_phone"),
    /**
     * 关于墨墨界面，存储用户输入的邮箱
     */
    USER_ADDRESS("user_address"),
    /**
     * 关于墨墨界面，存储用户输入的QQ号
     */
    USER_QQ("user_qq"),

    /**
     * 消息中心消息ID存储
     */
    MSG_ID("msg_id"),
    /**
     * 用户引导相关prefer
     */
    USER_GUIDE("user_guide"),
    /**
     * 热修复相关prefer
     */
    HOT_FIX("hot_fix"),
    /**
     * 圈子相关prefer
     */
    FEED_PREFERENCE("feed_preference"),
    /**
     * 直播相关prefer
     */
    LIVEVIEW_PREFERENCE("liveview_preference"),
    /**
     * 明信片prefer
     */
    POSTCARD_PREFERENCE("postcard_preference"),
    /**
     * 个人圈子prefer
     */
    @Deprecated
    PERSONAL_PREFERENCE("personal_preference"),
    /**
     * 视频频道
     */
    TABVIDEO_PREFERENCE("tabvideo_preference"),
    /**
     * 首页 prefer
     */
    INDEX_PREFERENCE("index_preference"),
    /**
     * L1 天气预报页面prefer
     */
    DAILY_DETAIL("daily_detail"),
    /**
     * 秋季赏红叶
     */
    RED_LEAVES("red_leaves"),
    /**
     * Area相关多进程Prefer
     */
    AREA_PROCESS_SAFE("area_process_safe"),
    /**
     * 首页自动上报所在区域天气服务数据到天气助手
     */
    WEATHER_SERVICE_CARD("weather_service_card"),
    /**
     * abTest 版本测试 prefer
     */
    AB_TEST("ab_test"),
    /**
     * xlog的prefer
     */
    XLOG("xlog"),
    /**
     * 场景商城的prefer
     */
    SCENE_SHOP("scene_shop"),
    /**
     * 月相页缓存数据
     */
    MOON_PHASE("moon_phase"),
    /**
     * 会员中心缓存数据
     */
    MEMBER("member"),
    /**
     * 天气直播prefer
     */
    WEATHER_LIVE_VIEW("weather_live_view"),
    /**
     * 功能页面prefer
     */
    FUNCTION_PAGE("function_page"),
    /**
     * 求签的prefer
     */
    DRAW_LOTS("draw_lots"),

    /**
     * 有赞的mall的prefer
     */
    YOUZAN("youzan"),

    /**
     * 证件卡片钻石位置的prefer
     */
    DIAMOND_POSITION("diamond_position"),
    /**
     * 亲人天气解注册推送
     */
    KINSFOLK_PREFERENCE("kinsfolk_preference"),
    /**
     * 在线升级的command
     */
    COMMAND("command"),
    /**
     * 信用单独的pref
     */
    SETTING_CREDIT("setting_credit"),

    CREDIT_HOME_SETTING("credit_home_setting"),
    /**
     * 拍照提示
     */
    TAKE_PHOTO_TIP("take_photo_tip"),
    /**
     * 场景卡片
     */
    SCENE_CARD("scene_card"),
    /**
     * 运营卡片
     */
    OPERATION_CARD("operation_card"),
    TUIA_MALL_PREFS("tuia_mall_prefs"),

    /** app主题信息 */
    APP_THEME("app_theme"),
    /**
     * 充电屏
     */
    CHARGING_SCREEN("charging_screen"),

    /**
     * 表情配置信息
     */
    MJEMOJI_INFO("mjemoji_info"),

    PAGE_STRUCTURE("page_structure"),
    /**
     * 主页顶部悬浮窗
     */
    MAIN_TOP_BANNER("main_top_banner"),
    /**
     * 当日攻略
     */
    SHORT_TIME_GUIDE("short_time_guide"),
    /**
     *  状态栏通知栏到达控制
     */
    NOTIFY_CONFIG("notify_config");

    /**
     * Set once in the constructor and never reassigned within this enum.
     */
    private String mName;

    /**
     * Enum constructors run once for each constant when the enum class loads, so every constant
     * has its name before any store asks for it.
     */
    PreferenceNameEnum(String name) {
        this.mName = name;
    }

    @Override
    public String toString() {
        // The strings do not always follow the constant names. WEATHER_CORRECT maps to
        // "weather_feed", ME_TAB to "metab" and CREDIT to "credit_info", so trace stored data by
        // the string and not by the constant.
        return this.mName;
    }
}

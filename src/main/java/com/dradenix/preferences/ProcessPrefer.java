/*
 * A preference store named by DEFAULT_PROCESS_SAFE, built on SafePreferences with true as the
 * second constructor argument and private file mode. It holds device and account identifiers,
 * current-area fields and many flags. PrivateKey covers the area fields that getCurrentArea
 * rebuilds into an AreaInfo, and KeyConstant covers the rest. Most string getters fall back to "",
 * but user id and uaid fall back to "0". isLogin chains getSessionId, getSnsId, the account type
 * and the stored name, and returns true only when all four checks pass.
 */
package com.dradenix.preferences;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dradenix.common.area.AreaInfo;
import com.dradenix.tool.AppDelegate;

import app.util.ResourceUtils;
import app.permission.mmkv.PreferenceKey;
import app.permission.mmkv.SafePreferences;

public final class ProcessPrefer extends SafePreferences {

	/**
	 * These keys are read together by getCurrentArea, and CURRENT_AREA_POI_ID is read only for POI
	 * areas.
	 */
	public enum PrivateKey implements PreferenceKey {

		/**
		 * 是否为定位区域
		 */
		CURRENT_AREA_IS_LOCATION,
		/**
		 * 是否是POI地点
		 */
		CURRENT_AREA_IS_POI,
		CURRENT_AREA_POI_ID,
		/**
		 * 区域ID(cityId)
		 */
		CURRENT_AREA_CITY_ID,
		/**
		 * 区域ID(_id)
		 */
		CURRENT_AREA_ID_INTERNAL_ID,
		/**
		 * 区域名称
		 */
		CURRENT_AREA_NAME,
		/**
		 * 当前街道
		 */
		CURRENT_AREA_STREET,
		/**
		 * 当前区域更新的时间
		 */
		CURRENT_AREA_TIME,
		/**
		 * 当前区域是否为足迹地址
		 */
		CURRENT_AREA_IS_FOOTSTEP,
		/**
		 * 当前选中的区域所在的索引
		 */
		CURRENT_AREA_INDEX,
		/**
		 * 获取AreaId
		 */
		CURRENT_AREA_ID
	}

	public ProcessPrefer() {
		// Passes true as the parent's flag, as the Context overload also does, while
		// SettingNotificationPrefer passes false.
		super(AppDelegate.getAppContext(), true);
	}

	public ProcessPrefer(Context context) {
		// Lets a caller supply its own context in place of AppDelegate's, while opening the same
		// store name with the same flag.
		super(context, true);
	}

	/**
	 * 获取客户端id
	 */
	public String getClientId() {
		return getString(KeyConstant.CLIENT_ID, "");
	}

	/**
	 * 获取当前的区域
	 *
	 * @return 如果无数据则返回null
	 */
	public AreaInfo getCurrentArea() {
		// AreaInfo.acquire supplies the object to fill. Every field below except mPoiId is
		// assigned without condition, whatever the acquired object held before.
		AreaInfo areaInfo = AreaInfo.acquire();
		areaInfo.id = getInt(PrivateKey.CURRENT_AREA_ID_INTERNAL_ID, 0);
		// A fallback of -1 makes a missing city id fail the positive check at the end, while id
		// and index fall back to 0.
		areaInfo.cityId = getInt(PrivateKey.CURRENT_AREA_CITY_ID, -1);
		areaInfo.cityName = getString(PrivateKey.CURRENT_AREA_NAME, "");
		areaInfo.isLocation = getBoolean(PrivateKey.CURRENT_AREA_IS_LOCATION, false);
		areaInfo.isFootStep = getBoolean(PrivateKey.CURRENT_AREA_IS_FOOTSTEP, false);
		areaInfo.streetName = getString(PrivateKey.CURRENT_AREA_STREET, "");
		areaInfo.timestamp = getString(PrivateKey.CURRENT_AREA_TIME, "");
		areaInfo.city_index = getInt(PrivateKey.CURRENT_AREA_INDEX, 0);
		areaInfo.isPOI = getBoolean(PrivateKey.CURRENT_AREA_IS_POI, false);
		// The POI id is read only for POI areas, so for any other area mPoiId keeps whatever the
		// acquired object already had.
		if (areaInfo.isPOI) {
			areaInfo.mPoiId = getString(PrivateKey.CURRENT_AREA_POI_ID, "");
		}
		// Either a positive cityId or the location flag is enough to return the record. With
		// nothing stored, cityId is -1 and isLocation is false, so null is returned. A located
		// area whose cityId is still 0 is returned because isLocation is true.
		if (areaInfo.cityId > 0 || areaInfo.isLocation) {
			return areaInfo;
		} else {
			return null;
		}
	}

	public String getOpenOaid() {
		return getString(KeyConstant.OPEN_OAID, "");
	}

	public String getSmId() {
		return getString(KeyConstant.SM_ID, "");
	}

	/**
	 * 获取SessionId
	 */
	@Deprecated
	public String getSessionId() {
		String sessionId = getString(KeyConstant.SESSION_ID, "");
		// When the check rejects the stored value, the method returns "", so a missing key and a
		// rejected value look the same to callers.
		if (!ResourceUtils.isNullOrEmpty(sessionId)) {
			return sessionId;
		} else {
			return "";
		}
	}

	/**
	 * 获取SnsId
	 */
	@Deprecated
	public String getSnsId() {
		String snsId = getString(KeyConstant.SNS_ID, "");
		if (!ResourceUtils.isNullOrEmpty(snsId)) {
			return snsId;
		} else {
			return "";
		}
	}

	/**
	 * 获取用户浮点值
	 */
	public String getUaid() {
		// An absent uaid reads as "0" rather than "", unlike the client, OAID and SM id getters.
		return getString(KeyConstant.UAID, "0");
	}

	@Override
	public String getPreferenceName() {
		return PreferenceNameEnum.DEFAULT_PROCESS_SAFE.toString();
	}

	/**
	 * 获取UserId
	 */
	public String getUserId() {
		// Like getUaid, an absent user id reads as "0", not "".
		return getString(KeyConstant.USER_ID, "0");
	}

	/**
	 * @return 是否登录
	 */
	@Deprecated
	public boolean isLogin() {
		// Each check returns false at the first failure, in this order: session id, sns id,
		// account type, then name.
		String sessionId = getSessionId();
		if (ResourceUtils.isNullOrEmpty(sessionId)) {
			return false;
		}
		if("".equals(sessionId))
			return false;

		String snsId = getSnsId();
		if (ResourceUtils.isNullOrEmpty(snsId)) {
			return false;
		}

		if("".equals(snsId))
			return false;

		// Only type 1 passes, and a missing type falls back to 0 and fails.
		int type = getInt(KeyConstant.CUR_USER_TYPE, 0);
		if (type != 1) {
			return false;
		}

		String name = getString(KeyConstant.NAME, "");
		// TextUtils.isEmpty treats null and "" alike, so an absent name fails the login check.
		if (TextUtils.isEmpty(name))
			return false;

		// Logs only that a session exists, never its value.
		Log.d("ProcessPrefer", "isLogin sessionId present");

		return true;
	}

	public boolean isThirdAlertH5Enabled() {
		// A missing key reads as true, so the H5 alert check counts as on until false is stored.
		return getBoolean(KeyConstant.THIRD_ALERT_H5, true);
	}

	@Override
	public int getFileMode() {
		// SafePreferences asks for getFileMode, whereas the BasePreferences stores override
		// getMode; both return private mode here.
		return Context.MODE_PRIVATE;
	}

	/**
	 * CURRENT_AREA_INDEX appears here and in PrivateKey, but getCurrentArea reads only the
	 * PrivateKey one.
	 */
	public enum KeyConstant implements PreferenceKey {
		/**
		 * 测试机imei{IntegerConstant.MINUS_ONE}$
		 */
		IMEI,
		/**
		 * uid Session
		 */
		UID,
		/**
		 * sns登陆后获取的SESSION存储{IntegerConstant.ZERO}$
		 */
		SNS_SESSION,
		/**
		 * channel{"0"}
		 */
		CHANNEL,
		/**
		 * 开发者模式的渠道号{IntegerConstant.MINUS_ONE}$
		 */
		DEVELOP_CHANNEL,
		/**
		 * 是否是第一次开线上闪屏的 控制在仪器360ad模式选择显示
		 */
		DEVELOP_SPLASH_TIME,
		/**
		 * 是不是显示本地闪屏
		 */
		DEVELOP_SPLASH_LOCAL,
		/**
		 * true显示晚上 false显示白天
		 */
		DEVELOP_DAY_OR_NIGHT,
		/**
		 * 仪器开启后第一次是否切换模式
		 */
		DEVELOP_LOCAL_SDK,
		/**
		 * 点击区域
		 */
		DEVELOP_SPLASH_CLICK_RECT,
		/**
		 * 版本{2.0.0}$
		 */
		VERSION,
		/**
		 * build{123456}$
		 */
		Build,
		/**
		 * 当前选中的区域所在的索引{0}$
		 */
		CURRENT_AREA_INDEX,
		/**
		 * 皮肤id，从1开始 {IntegerConstant.ONE}$
		 */
		SKIN_ID,
		/**
		 * 用户是否修改了24小时视图
		 */
		HOUR24,
		/**
		 * 风力的单位
		 */
		WIND_UNIT,
		/**
		 * 返回的状态
		 */
		AW_BACK,
		/**
		 * 设置里面当前的天气预报语种{Constants.VoiceLanguage.VOICE_LANGUAGE_CHINESE}$
		 */
		KEY_SETTING_CURRENT_LANGUAGE,
		/**
		 * 设置里面的语音播报语种{Constants.VoiceLanguage.VOICE_LANGUAGE_CHINESE}$
		 */
		KEY_SETTING_VOICE_LANGUAGE,
		/**
		 * 温度单位{Constants.TemperatureUnit.TEMPRETURE_UNIT_C}$
		 */
		KEY_UNIT_TEMPERATURE,
		/**
		 * 压力单位{Constants.PressureUnit.PRESSURUNIT_MMHG}$
		 */
		KEY_UNIT_PRESSURE,
		/**
		 * 风速单位{Constants.SpeedUnit.SPEEDUNIT_KM_H}$
		 */
		KEY_UNIT_SPEED,
		/**
		 * 用户切换单位的状态{0}$
		 */
		KEY_UNIT,
		/**
		 * push开关
		 */
		PUSH_SWITCH,
		/**
		 * SESSION_ID and SNS_ID feed getSessionId and getSnsId, which isLogin checks first.
		 */
		SESSION_ID,
		SNS_ID,
		/**
		 * 用户第三方网页授权凭证
		 */
		ACCESS_TOKEN,
		/**
		 *是否是VIP用户
		 */
		IS_VIP,
		/**
		 * 是否是免插屏的免广告状态
		 */
		IS_FREE_AD,
		/**
		 * 用户id
		 */
		USER_ID,
		/**
		 * 用户浮点数
		 */
		UAID,
		/**
		 * 记录uaid注册时间（时间戳）
		 */
		UAID_REG_TIME,
		/**
		 * 客户端id
		 */
		CLIENT_ID,
		/**
		 * sm设备id
		 */
		SM_ID,
		/**
		 * 用户的手机号
		 */
		MOBILE,
		/**
		 * 是否删除 {0}$
		 */
		NEED_DELETE,
		/**
		 * 震动或者图片包的下载状态
		 */
		SHORT_DATA_UPDATE_STATUS,
		/**
		 * V5 城市的操作状态
		 */
		V5_CITY_OPERATED,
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
		 * 更新失败的时间-优化{0L}$
		 */
		WEATHER_UPDATE_FAIL_TIME,
		/**
		 * 用户是不是已经开始滑动过，用于首页的微博和push用{false}$
		 */
		USER_HAS_SCROLL,
		/**
		 * 注册的时间到什么时候
		 */
		REG_TIME,
		/**
		 * 在android L上面发送push失败的锁
		 */
		GET_PUSH_LOCK,
		/**
		 * VIP的状态，是否是 包年包月{false}$
		 */
		VIP_FRAME_STATS,
		/**
		 * VIP框的URL{Constants.DEFAULT_VALUE}$
		 */
		VIP_FRAME_URL,
		/**
		 * VIP标签的URL{Constants.DEFAULT_VALUE}$
		 */
		VIP_FRAME_TAG_URL,
		/**
		 * 医惯状态{false}$
		 */
		EGUAN_STATUS,
		/**
		 * 服务器的时间戳{0,1}$
		 */
		SERVER_TIMESTAMP,
		/**
		 * 有新的图片{null}$
		 */
		COLLECTION_PIC_NEW,
		/**
		 * 首次收集信息标记{false}$
		 */
		COLLECTION_FIRST_SUCCESS,
		/**
		 * 兴趣区域的气泡{0}$
		 */
		INTEREST_AREA_SHOW,
		/**
		 * tab底部上滑圈子提示评论{!Constants.DEFAULT_VALUE.equals(source)}
		 */
		TABWEATHER_BOTTOM_FEED,
		/**
		 * tab底部上滑有墨值提示评论{!Constants.DEFAULT_VALUE.equals(source)}
		 */
		TABWEATHER_TOP_FEED,
		/**
		 * 使用注册表widget更新升级文件{false}$
		 */
		AUTOUPDATE_USE_WIDGET,
		/**
		 * 使用notify更新升级文件{true}$
		 */
		AUTOUPDATE_USE_NOTIFY,
		/**
		 * 下载下线皮肤{null}$
		 */
		SKINSHOP_OFFLINE,
		/**
		 * 是否支持双开，如果双开需要做ab测试{false}$
		 */
		DISABLE_XPOSED,
		/**
		 * 安装uid trace{""}$
		 */
		INSTALL_FROM_UID,
		/**
		 * 安装sns trace{""}$
		 */
		INSTALL_FROM_SNS_ID,
		/**
		 * 安装src trace{""}$
		 */
		INSTALL_FROM_C_SRC,
		/**
		 * 是否支持一键登陆{0}$
		 */
		ONE_CLICK_LOGIN,
		/**
		 * 是否命中列新广告{0}$
		 */
		EVENT_AD_NET_REQ_VAL,
		/**
		 * 命中率{0}$
		 */
		EVENT_AD_NET_RANDOM,
		/**
		 * 是否使用聚合的的列新广告{0}$
		 */
		EVENT_AD_LOCAL_SDK_REQ_VAL,
		/**
		 * 命中率{0}$
		 */
		EVENT_AD_LOCAL_SDK_RANDOM,
		/**
		 * 所有相关的域名
		 */
		MOJI_DOMAINS,
		/**
		 * ADlog是否采用https，默认是false
		 */
		ADLOG_HTTPS,
		/**
		 * 是否拦截APP级别的警报 证明{false}$
		 */
		THIRD_ALERT_APP,
		/**
		 * 是否拦截H5级别的警报 证明{true}$
		 */
		THIRD_ALERT_H5,
		/**
		 * H5级别的首先啊白名单方式,界面白名单:0,url白名单{1}
		 */
		H5_ALERT_METHOD,
		/**
		 * H5级别警报频率，所有运营点共享 当前的频率是多久，默认{60 * 60 * 1000}
		 */
		H5_ALERT_FREQ,
		/**
		 * 提前刷新预警的时间轴 默认{1000 * 60 * 2}$
		 */
		PUSH_AHEAD_TIME,
		/**
		 * 同意的域名对应的path{""}$
		 */
		H5_AGREEMENT_URLS,
		/**
		 * 同意的对应的域名{""}$
		 */
		H5_AGREEMENT_DOMAIN_S,
		/**
		 * 针对所有的条款{agree_list}}$
		 */
		APP_AGREEMENT__LIST,
		/**
		 * 清空非法牌号的缓存，输入对应的key
		 */
		CLEAR_AGREEMENT_TIME,
		/**
		 * 原始渠道号 {56}
		 */
		ORIGINAL_PID,

		/**
		 * OPEN DEVICE ID OAID {""}$
		 */
		OPEN_OAID,
		/**
		 * OPEN DEVICE ID VAID{""}$
		 */
		OPEN_VAID,
		/**
		 * OPEN DEVICE ID AAID{""}$
		 */
		OPEN_AAID,
		/**
		 * 是否使用guid上传{YES}$
		 */
		USE_GIUID,
		/**
		 * guid{""}$
		 */
		GIUID,
		/**
		 * 注册的信息通过hash值判断{""}$
		 */
		REG_ANDROID_INFO_HASH,
		/**
		 * Feeds流插入推荐广告，1:0:50{1:0:50}$
		 */
		FEEDS_INSERT_RECOMMEND,
		/**
		 * FEED流插入其他广告
		 */
		FEEDS_INSERT_OTHER,
		/**
		 * FEEDS 插入的URL{""}$
		 */
		FEEDS_INSERT_URL,
		/**
		 * 定时检测 热修复带入账号信息{"0_0"}$
		 */
		CHECK_LOCK_TIME,
		/**
		 * 用于区分开屏来自后台还是前台{"show"的开屏来自后台 "" 开屏来自前台}$
		 */
		SPLASH_FROM_BACKGROUND_TAG,
		/**
		 * 特储-用于控制热启动开屏进程存活时间{"10_30",10-设定验证间隔(s),30-前台执行时间(s)}$
		 */
		SPLASH_HOT_START_INTERVAL_TIME,
		/**
		 * 特储-用于控制热启动等待广告返回时间 {p-3},p-最长等待广告时间(s)}$
		 */
		SPLASH_HOT_START_WAITING_TIME,
		/**
		 * 冷启动设定可等SDK回调时间 {3}$
		 */
		SPLASH_SDK_ALLOWANCE_TIME,
		/**
		 * 去除versioncode的广告ua {""}$
		 */
		AD_UA_WITHOUT_VERSIONCODE,
		/**
		 * 上传超大xlog 开关{false,true}$
		 */
		UPLOAD_LARGE_XLOG,
		/**
		 * 上次数据库操作存储ID，当前版本号{""}$
		 */
		KEY_LAST_ID,
		/**
		 * 存储权限弹框上次显示的时间{0L}$
		 */
		STORAGE_PERMISSION_DIALOG_TIME_STAMP,
		/**
		 * 存储权限弹框显示次数{0}$
		 */
		STORAGE_PERMISSION_DIALOG_SHOW_NUMBER,


		/**
		 * fluttter prefer
		 */

		/**
		 * FLUTTER plugin info {""}$
		 */
		FLUTTER_PLUGIN_INFO,
		/**
		 * FLUTTER resource info {""}$
		 */
		FLUTTER_RESOURCE_INFO,
		/**
		 * FLUTTER engine info {""}$
		 */
		FLUTTER_ENGINE_INFO,

		/**
		 *开屏广告状态{boolean}
		 */
		SPLASH_AD_STAT,

		/**
		 *开屏黑屏遮罩{boolean}
		 */

		SPLASH_AD_SHADE_STATUS,


		/**
		 *微博开关{boolean}
		 */

		WIDGET_OPE_SWITCH,

		/**
		 * 提示首次评论需要同意用户协议的标记
		 */
		FIRST_COMMENT_USER_AGREEMENT,

		/**自动登陆开关**/
		AUTO_LOGIN_SWITCH,

		AUTO_LOGIN_FIRST_TIME,

		AUTO_LOGIN_TIME,

		/**
		 * 广告开关
		 **/
		VIP_REWARD_VIDEO_SWITCH,
		FEEDS_TOTAL_SWITCH,

		/**
		 *首页天气预报10日15日tab底部悬浮窗
		 **/

		WEATHER_BOTTOM_LIVE_VIEW,
		/**
		 *禁用头条定位
		 **/
		DISABLE_TT_LOCATION,
		/**
		 *禁用广点通定位
		 **/
		DISABLE_GDT_LOCATION,
		/**
		 *禁用百度定位
		 **/

		DISABLE_BAIDU_LOCATION,
		/**
		 *禁用头条DeviceId
		 **/
		DISABLE_TT_DEVICEID,
		/**
		 *禁用广点通DeviceId
		 **/
		DISABLE_GDT_DEVICEID,
		/**
		 *禁用百度DeviceId
		 **/

		DISABLE_BAIDU_DEVICEID,
		/**
		 *禁用imei
		 **/

		DISABLE_HTTP_IMEI,

		DISABLE_QQ_SDK,

		/** 短链服务版本id**/
		SHORT_URL_VERSION,


		/**
		 *环信token
		 * */
		EM_TOKEN,
		/**
		 *环信有效时间
		 * */
		EM_TOKEN_EXPIRED_TIME,
		/**
		 *环信房间号
		 * */
		ROOM_ID,
		/**
		 *用户名称
		 * */
		NAME,

		/**
		 * isLogin checks NAME, not NICK_NAME.
		 */
		NICK_NAME,
		/**
		 * 用户性别
		 */
		SEX,
		/*
		* 当前账号类型
		* */
		CUR_USER_TYPE,

		/**
		 * 当前的app版本号
		 */
		APP_VERSION_CODE,


		/**
		 * 用户头像
		 */
		FACE


		;

	}
}

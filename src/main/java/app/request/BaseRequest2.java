/*
 * Adds common request parameters and status reporting on top of BaseRequest. setUpRequestParam
 * fills RequestParams.commonParams from app, device and preference state and assigns a fresh
 * traceId, but only while RequestManagerCenter's shared interceptor is set. That same interceptor,
 * cast to PrefsStore, gates the status events, supplies a per-URL header cache and formats the hex
 * part of the trace id. getCommonListener gives BaseRequest a listener that routes its callbacks
 * into event and eventStart. event then reads the URL and traceId back from getRequestParam().
 */
package app.request;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;

import com.dradenix.common.area.AreaInfo;
import com.dradenix.preferences.DefaultPrefer;
import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.statistics.EVENT_TAG_INTERNAL;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import app.eventlog.EventTask;
import app.lifecycle.prefs.PrefsStore;
import app.log.LogReporter;
import app.settings.LanguageProvider;
import app.subscriber.AppInfo;
import app.util.EventPoster;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest2<T, M> extends BaseRequest<T, M> {

    private static final int SUCCEED = 0;
    /**
     * Status value 1; only this value makes event attach the serialized request parameters.
     */
    private static final int FAILED = 1;
    /**
     * Read once from the default shared preferences when the class is initialized, so a later
     * change to the preference alone does not update it; only the static setter below changes it
     * afterwards.
     */
    public static boolean isUseTestHost =
            PreferenceManager.getDefaultSharedPreferences(AppDelegate.getAppContext()).getBoolean("setting_develop_console_use_test_host", false);
    /**
     * Wall-clock milliseconds at which this request object was constructed.
     */
    private long startTime = 0;

    public BaseRequest2(String url) {
        super(url);
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Builds a status event for the request and posts it as HTTP_UPDATE; does nothing without an
     * interceptor or for empty URLs, URLs without "acme", or any listed prefix.
     */
    final void event(int status, String trackId) {
        // Without the shared interceptor the method returns before it touches the request
        // parameters.
        RequestMarker interceptor = RequestManagerCenter.Holder.instance.interceptor;
        if (interceptor == null) {
            return;
        }
        RequestParams requestParam = getRequestParam();
        // The interceptor is expected to be a PrefsStore; any other RequestMarker implementation
        // makes this cast throw ClassCastException.
        PrefsStore impl = (PrefsStore) interceptor;
        Objects.requireNonNull(impl);
        String url = requestParam.url;
        // The tests run left to right, so a null or empty URL stops at the first one before
        // contains or startsWith is called.
        if (TextUtils.isEmpty(url) || !url.contains("acme") || url.startsWith("http://skinstore.acme-one.example") || url.startsWith("https://cdn.acme-two.example") || url.startsWith("http://cdn.acme-two.example") || url.startsWith("http://payload.acme-two.example") || url.startsWith("https://ad.api.acme.example") || url.startsWith("http://ad.api.acme.example") || url.startsWith("http://register.acme-one.example/weather/RegisterAndroidUser") || url.startsWith("https://xxm.api.acme.example/pb/avatar") || url.startsWith("https://xm.api.acme.example/pb/avatar") || url.startsWith("http://v2.weather.acme.example/weather/pb/short/detail") || url.startsWith("http://weather.acme.example/weather/pb/detail") || url.startsWith("https://v1.weather.acme.example/weather/pb/detail") || url.startsWith("http://v1.weather.acme.example/weather/pb/detail") || url.startsWith("http://api.acme-cn.example/weather/pb/detail")) {
            return;
        }
        try {
            JSONObject jsonEvent = new JSONObject();
            // property1 is the raw status. property2 holds trackId only when it is non-empty, so a
            // missing key means there was no id.
            jsonEvent.put("property1", status);
            if (!TextUtils.isEmpty(trackId)) {
                jsonEvent.put("property2", trackId);
            }
            if (FAILED == status) {
                //fail msg
                jsonEvent.put("property3", requestParam.toJson());
            }

            // Starts as on and becomes false if any display reports STATE_OFF. If querying the
            // displays throws, the exception is only logged and the value stays true.
            boolean isScreenOn = true;
            try {
                DisplayManager displayManager = (DisplayManager) DeviceTool.getAppContext().getSystemService(Context.DISPLAY_SERVICE);
                for (Display display : displayManager.getDisplays()) {
                    if (Display.STATE_OFF == display.getState()) {
                        //screen off
                        isScreenOn = false;
                    }
                }
            } catch (Exception ex) {
                LogReporter.errorWithThrowable("isDeviceScreenOn", "get screen on/off state failed", ex);
            }
            // The encoding is inverted: "0" means the screen is on and "1" means at least one
            // display is off.
            jsonEvent.put("property4", isScreenOn ? "0" : "1");
            if (!TextUtils.isEmpty(requestParam.traceId)) {
                jsonEvent.put("property5", requestParam.traceId);
            }
            // The interceptor's cache maps a URL to a stored request-header string. It is added
            // only when an entry exists for this exact URL.
            if (impl.cache != null && !TextUtils.isEmpty(url)) {
                String reqHeader = impl.cache.get(url);
                if (!TextUtils.isEmpty(reqHeader)) {
                    jsonEvent.put("property6", reqHeader);
                }
            }
            // Reported as a completed request, keyed by its URL.
            Bundle bundle = new Bundle(2);
            // The URL and the JSON text travel under these two fixed bundle keys.
            bundle.putString("key_event_params", url);
            bundle.putString("key_event_json", jsonEvent.toString());
            // Posted with ThreadType.EVENT and NORMAL priority. A JSONException from any put above
            // skips posting entirely.
            EventPoster.submitTask(new EventTask(EVENT_TAG_INTERNAL.HTTP_UPDATE, 7, bundle), ThreadType.EVENT, ThreadPriority.NORMAL);
        } catch (JSONException e) {
            // Only JSONException is caught; other runtime exceptions propagate to the caller of
            // event.
            e.printStackTrace();
        }
    }

    final void eventStart() {
        RequestMarker interceptor = RequestManagerCenter.Holder.instance.interceptor;
        if (interceptor == null) {
            return;
        }
        RequestParams requestParam = getRequestParam();
        PrefsStore impl = (PrefsStore) interceptor;
        Objects.requireNonNull(impl);
        String url = requestParam.url;
    }

    /**
     * 是否使用测试数据域名
     */
    public static void isUseTestHost(boolean isUseTestHost) {
        // Overwrites the value read from preferences at class load, for every request in the
        // process.
        BaseRequest2.isUseTestHost = isUseTestHost;
    }

    /**
     * 添加公参
     */
    public void addCommonKeyValue(String key, Object value) {
        // Serializes value through the params' Gson instance into a JSON tree, so numbers, strings
        // and nested objects keep their JSON form inside commonParams.
        RequestParams params = getRequestParam();
        params.commonParams.add(key, params.gson.toJsonTree(value));
    }

    /**
     * add request param as FormData file
     *
     * @param key     the request param name
     * @param fileObj the form file object
     */
    public void addFormDataFile(String key, Object fileObj) {
        RequestParams params = getRequestParam();
        // Form files are kept in the uploadFiles map under their parameter name.
        params.uploadFiles.put(key, fileObj);
    }

    /**
     * add request params with json
     */
    public void addParamWithJsonObj(JSONObject json) {
        // A null object is ignored. Otherwise each top-level key goes to addKeyValue; opt returns
        // the raw value, including nested JSONObject or JSONArray, without converting it.
        if (json == null) {
            return;
        }

        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            addKeyValue(key, json.opt(key));
        }
    }

    @Override
    public void addParamWithMap(Map<String, Object> map) {
        // A null map throws NullPointerException here. Each entry goes through addKeyValue in the
        // map's iteration order.
        for (String key : map.keySet()) {
            addKeyValue(key, map.get(key));
        }
    }

    /**
     * 略微隐藏一些通用监听
     */
    @Override
    public BaseRequest.CommonListener getCommonListener() {
        // Forwards both common callbacks to event and eventStart above.
        return new BaseRequest.CommonListener() {
            @Override
            public void event(int complete, String error) {
                // Passes both arguments straight through, so the second one, named error here,
                // becomes the trackId of the event.
                BaseRequest2.this.event(complete, error);
            }

            @Override
            public void eventStart() {
                BaseRequest2.this.eventStart();
            }
        };
    }

    @Override
    public void setUpRequestParam(RequestParams params) {
        // The base setup always runs. Everything after it is skipped when the shared interceptor
        // is missing, which leaves these common keys and traceId unset by this method.
        super.setUpRequestParam(params);
        Objects.requireNonNull(params);
        // 获取当前的requestManagerCenter
        RequestMarker interceptor = RequestManagerCenter.Holder.instance.interceptor;
        // 如果数据获取不了的话，就不设置公参
        if (interceptor == null) {
            return;
        }
        // Used below only for toHexDigits when building the trace id.
        PrefsStore impl = (PrefsStore) interceptor;

        // 设置pid
        params.commonParams.addProperty("pid", AppInfo.getPid());
        // 不能做成默认的,请传空值
        params.commonParams.addProperty("instl_pid", "");
        // 设置版本号
        String appVersion = AppInfo.getAppVersion();
        // An empty version is logged and app_version is left out. A non-numeric version makes
        // Long.parseLong throw NumberFormatException out of this method.
        if (TextUtils.isEmpty(appVersion)) {
            LogReporter.error("HttpListenerImpl", "app version get empty");
        } else {
            params.commonParams.addProperty("app_version", Long.parseLong(appVersion));
        }

        params.commonParams.addProperty("package_name", DeviceTool.getPackageName());

        params.commonParams.addProperty("token", AppInfo.prefs.getClientId());

        //设置uid,没登录可不传
        if (!TextUtils.isEmpty(AppInfo.getUid())) {
            // uid is sent as a number, so it must parse as a long. When no uid is present the key
            // is left out.
            params.commonParams.addProperty("uid", Long.parseLong(AppInfo.getUid()));
        }
        // 设置登录信息
        String sessionId = AppInfo.prefs.getSessionId();
        String snsId = AppInfo.prefs.getSnsId();
        // Login info is added only when both ids are present, never just one of them.
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(snsId)) {
            params.commonParams.addProperty("session_id", AppInfo.prefs.getSessionId());
            params.commonParams.addProperty("snsid", AppInfo.prefs.getSnsId());
        }
        // Sends 0 when no registration time was ever stored.
        params.commonParams.addProperty("installTime", AppInfo.prefs.getLong(ProcessPrefer.KeyConstant.REG_TIME, 0l));

        //默认做成0
        params.commonParams.addProperty("city_id", 0l);

        //增加语言的公参
        String language = AppInfo.prefs.getString(ProcessPrefer.KeyConstant.KEY_SETTING_CURRENT_LANGUAGE, "DEFAULT");
        // The stored value "DEFAULT" means no explicit choice, so the provider's current language
        // enum name is sent instead. Any other stored string goes out unchanged.
        params.commonParams.addProperty("language", language.equals("DEFAULT") ? LanguageProvider.getInstance().getLanguage().name() : language);

        //增加vip字段
        params.commonParams.addProperty("vip", new ProcessPrefer().getBoolean(ProcessPrefer.KeyConstant.IS_VIP, false));

        params.commonParams.addProperty("platform", "Android");

        // 增加imei上传
        if (!new ProcessPrefer().getBoolean(ProcessPrefer.KeyConstant.DISABLE_HTTP_IMEI, true)) {
            // The preference defaults to true, so the device identifier is sent only after
            // DISABLE_HTTP_IMEI has been stored as false. Otherwise an empty string keeps the key
            // present.
            params.commonParams.addProperty("identifier", DeviceTool.getImei());
        } else {
            params.commonParams.addProperty("identifier", "");
        }

        //手机型号
        params.commonParams.addProperty("device", Build.MODEL);
        //版本号
        params.commonParams.addProperty("os_version", Build.VERSION.SDK_INT + "");
        //手机品牌
        params.commonParams.addProperty("brand", Build.BRAND);
        //网络，直接传空值
        params.commonParams.addProperty("net", "");
        //uaid
        params.commonParams.addProperty("uaid", AppInfo.prefs.getUaid());
        //手机width
        params.commonParams.addProperty("width", AppInfo.width);
        //手机height
        params.commonParams.addProperty("height", AppInfo.height);

        //amp字段
        params.commonParams.addProperty("amp", System.currentTimeMillis() + "");
        AreaInfo locationAreaInfo = AppInfo.prefs.getCurrentArea();
        // Sends 1 when there is no current area or it is not a located one, and 0 when it is
        // located.
        params.commonParams.addProperty("locationcity", null == locationAreaInfo || !locationAreaInfo.isLocation ? 1 : 0);

        AreaInfo currentAreaInfo = AppInfo.prefs.getCurrentArea();
        // Sends -1 when there is no current area; otherwise its cityId.
        params.commonParams.addProperty("current_city", null == currentAreaInfo ? -1L : currentAreaInfo.cityId);

        String traceId = System.currentTimeMillis() + "-";
        UUID uuid = UUID.randomUUID();
        String uuidText;
        if (uuid == null) {
            uuidText = "";
        } else {
            // uuid写成十六进制文本
            long mostSignificantBits = uuid.getMostSignificantBits();
            long leastSignificantBits = uuid.getLeastSignificantBits();
            // 8+4+4+4+12 hex digits, the usual UUID groups without dashes; the shifts pick each
            // group before toHexDigits trims it to width.
            uuidText = impl.toHexDigits(mostSignificantBits >> 32, 8) + impl.toHexDigits(mostSignificantBits >> 16, 4)
                    + impl.toHexDigits(mostSignificantBits, 4) + impl.toHexDigits(leastSignificantBits >> 48, 4)
                    + impl.toHexDigits(leastSignificantBits, 12);
        }
        // Example: with millis 1000 and uid "42", the traceId is "1000-", then 32 hex digits, then
        // "-42".
        params.traceId = traceId + uuidText + "-" + AppInfo.getUid();
        ProcessPrefer prefs = new ProcessPrefer();
        // oaid, giuid and smid are optional; each key is added only when its stored value is
        // non-empty.
        String oaid = prefs.getOpenOaid();
        if(!TextUtils.isEmpty(oaid)){
            params.commonParams.addProperty("oaid", oaid);
        }
        String giuid = prefs.getString(ProcessPrefer.KeyConstant.GIUID, "");
        if(!TextUtils.isEmpty(giuid)){
            params.commonParams.addProperty("giuid", giuid);
        }
        String smId = prefs.getSmId();
        if(!TextUtils.isEmpty(smId)){
            params.commonParams.addProperty("smid", smId);
        }
        //广告设置关闭时传1
        params.commonParams.addProperty("security_request", isSelectADControl() ? 1 : 0);

    }

    /**
     * 广告设置关闭时返回true
     */
    private boolean isSelectADControl() {
        // Inverts the stored ad setting, so security_request is 1 exactly when that setting reads
        // false.
        return !new DefaultPrefer().getSettingADControl();
    }
}

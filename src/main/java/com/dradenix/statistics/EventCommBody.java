/*
 * Builds the common JSON header that goes with statistics events, combining user ids from
 * ProcessPrefer, device data from DeviceTool and the current session id. The static fields
 * app_version, pid and type are set once by the static initializer through setParam. Calling
 * setParam again re-reads them after those preferences change. isValid checks for a usable user
 * id, and toString renders the header stamped with the current time.
 */
package com.dradenix.statistics;

import android.os.Build;
import android.text.TextUtils;

import com.dradenix.preferences.ProcessPrefer;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.preferences.ToolPrefer;

import app.log.LogReporter;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCommBody implements Serializable {
    public static volatile String pid;
    private static final String TAG = "EventCommBody";
    public static String platform = "Android";
    public static volatile String app_version;
    public static String net = "";
    public static volatile String type = "1";

    private static final long serialVersionUID = 7708943796880141466L;

    private final ProcessPrefer mPrefer;

    static {
        setParam();
    }

    public EventCommBody() {
        mPrefer = new ProcessPrefer();
    }

    public static void setParam() {
        ProcessPrefer p = new ProcessPrefer();
        app_version = p.getString(ProcessPrefer.KeyConstant.VERSION, "");
        pid = p.getString(ProcessPrefer.KeyConstant.CHANNEL, "101011");
        // Type comes from the last two characters of the version: a version ending in 01 gives 2,
        // one ending in 02 gives 1, and one ending in 99 gives 3. Anything else gives 4, including
        // an unset version, which defaults to empty. For example, "5.3.01" yields "2".
        if (app_version.endsWith("01")) {
            type = "2";
        } else if (app_version.endsWith("02")) {
            type = "1";
        } else if(app_version.endsWith("99")) {
            type = "3";
        }else {
            type = "4";
        }
    }

    public JSONObject getJsonObject(Map<String, Object> pChildCommInfo, long ts) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Preferences are read from the store on each call, so a user id or other value changed
            // since the last call is picked up.
            String uid = mPrefer.getUserId();
            jsonObject.put("uid", uid);
            jsonObject.put("uaid", mPrefer.getUaid());
            jsonObject.put("platform", platform);
            jsonObject.put("app_version", app_version);
            jsonObject.put("net", DeviceTool.getNetworkType());
            jsonObject.put("pid", pid);
            jsonObject.put("identifier", DeviceTool.getImei());
            jsonObject.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("vip", mPrefer.getBoolean(ProcessPrefer.KeyConstant.IS_VIP, false) ? "1" : "0");
            String iccids = "";
            //取不到Android隐私合规--调用方法&工具类  值为“”
            if (DeviceTool.isAgreed()) {
                ToolPrefer mToolPrefer = new ToolPrefer();
                iccids = mToolPrefer.getString(ToolPrefer.KeyConstant.ICCID, "");
                LogReporter.debug("DeviceTool", "getICCID iccid = " + iccids);
            }
            jsonObject.put("iccid", iccids);
            jsonObject.put("snsid", mPrefer.getSnsId());
            // smid, opid, oaid, giuid and sessionID are added only when non-empty, so those keys
            // can be absent. Keys such as iccid are always present, even if empty.
            String smId = mPrefer.getSmId();
            if (!TextUtils.isEmpty(smId)) {
                jsonObject.put("smid", smId);
            }
            //如果从外部传进时间就用外部的时间
            if (ts > 0) {
                jsonObject.put("ts", String.valueOf(ts));
            } else {
                jsonObject.put("ts", String.valueOf(System.currentTimeMillis()));
            }
            jsonObject.put("versionType", type);
            jsonObject.put("pkg", DeviceTool.getPackageName());
            jsonObject.put("brand", Build.BRAND);
            String opid = mPrefer.getString(ProcessPrefer.KeyConstant.ORIGINAL_PID, "");
            if (!TextUtils.isEmpty(opid)) {
                jsonObject.put("opid", opid);
            }
            String oaid = mPrefer.getOpenOaid();
            if (!TextUtils.isEmpty(oaid)) {
                jsonObject.put("oaid", oaid);
            }
            String giuid = mPrefer.getString(ProcessPrefer.KeyConstant.GIUID, "");
            if (!TextUtils.isEmpty(giuid)) {
                jsonObject.put("giuid", giuid);
            }
            String sessionID = EventSession.SingletonHolder.instance.getSessionId();
            if (!TextUtils.isEmpty(sessionID)) {
                jsonObject.put("sessionID", sessionID);
            }
            // Only the "from" entry of the child map is copied, and other keys are ignored. A null
            // map simply adds nothing.
            if (pChildCommInfo != null) {
                if (pChildCommInfo.containsKey("from")) {
                    jsonObject.put("from", pChildCommInfo.get("from"));
                }
            }
        } catch (JSONException e) {
            // The object is still returned, holding only the keys put before the failing call.
            LogReporter.errorWithStack(TAG, e);
        }

        return jsonObject;
    }

    public boolean isValid() {
        String uid = mPrefer.getUserId();

        // Rejects an empty uid, the value "0" and the literal string "null"; for example, a uid of
        // "null" makes the body invalid.
        return !TextUtils.isEmpty(uid) && !"0".equals(uid) && !"null".equals(uid);
    }

    @Override
    public String toString() {
        // Builds a new object with no child info and the current time, re-reading preferences on
        // each call.
        return getJsonObject(null, System.currentTimeMillis()).toString();
    }
}

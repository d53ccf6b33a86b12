/*
 * Models one analytics event (a tag, per-receiver parameter strings, an optional duration, extra
 * JSON properties and a creation time stamp) and renders it as JSON for different receivers. Every
 * constructor chains down to the tag-only one, which records the time stamp. The string-param
 * constructors copy the same text to each receiver node the tag lists. Each render method starts
 * with a "common" block from the shared static EventCommBody, built from the replace map and the
 * stored stamp, so rendering later still carries the creation time.
 */
package com.dradenix.statistics;

import android.text.TextUtils;

import app.eventlog.EventTag;
import app.log.LogReporter;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventEntity implements Serializable {

    /**
     * Shared by every entity, so its isValid result decides validity for all events at once.
     */
    public static final EventCommBody common = new EventCommBody();
    private static final String TAG = "EventEntity";
    private static final long serialVersionUID = -8218679565375814290L;
    public EventTag mEventTag;
    public EventParams mEventParams;
    public String extra;
    /**
     * Stays empty unless a du constructor is used; written as "du" in the server and toString
     * output.
     */
    public String mDu = "";
    public Map<String, Object> mReplaceMap = null;
    /**
     * Captured at construction and passed to the common body, so output reflects creation time,
     * not render time.
     */
    private long mTimeStamp;

    public EventEntity(EventTag tag) {
        mEventTag = tag;
        mTimeStamp = System.currentTimeMillis();

    }

    /**
     * Copies param to every node except RT_SERVER, so toRTJSONObject returns null for such an
     * entity unless an RT_SERVER param is added later.
     */
    public EventEntity(EventTag tag, String param) {
        this(tag);
        mEventParams = new EventParams();
        for (EVENT_RECEIVER receiver : tag.getNodes()) {
            if (EVENT_RECEIVER.RT_SERVER != receiver) {
                mEventParams.setParams(receiver, param);
            }
        }
    }

    /**
     * Unlike the two-argument form, this also sets RT_SERVER when the tag lists it; e.g. du 1500
     * is stored as mDu "1500".
     */
    public EventEntity(EventTag tag, String param, long du) {
        this(tag);
        mDu = String.valueOf(du);
        mEventParams = new EventParams();
        for (EVENT_RECEIVER receiver : tag.getNodes()) {
            mEventParams.setParams(receiver, param);
        }
    }

    /**
     * Adopts the given object as is; if it is null, the render methods fall back to "" for the
     * value.
     */
    public EventEntity(EventTag tag, EventParams param) {
        this(tag);
        mEventParams = param;
    }

    /**
     * First spreads param over all non-RT_SERVER nodes, then overlays entries from eventParams,
     * which win for any receiver both have.
     */
    public EventEntity(EventTag tag, String param, EventParams eventParams) {
        this(tag, param);
        mEventParams.setParams(eventParams);
    }

    /**
     * The properties are kept as text in extra and parsed back into a JSONObject when rendering.
     */
    public EventEntity(EventTag tag, EventParams param, JSONObject property) {
        this(tag, param);
        if (property != null) {
            extra = property.toString();
        }
    }

    public EventEntity(EventTag tag, String event, JSONObject property) {
        this(tag, event);
        if (property != null) {
            extra = property.toString();
        }
    }

    public EventEntity(EventTag tag, String event, JSONObject property, Map<String, Object> replaceMap) {
        this(tag, event, property);
        if (replaceMap != null) {
            mReplaceMap = replaceMap;
        }
    }

    public EventEntity(EventTag tag, String event, long du, JSONObject property) {
        this(tag, event, du);
        if (property != null) {
            extra = property.toString();
        }
    }

    public EventEntity(EventTag tag, String event, long du, JSONObject property, Map<String, Object> replaceMap) {
        this(tag, event, du, property);
        if (replaceMap != null) {
            mReplaceMap = replaceMap;
        }
    }

    public boolean isValid() {
        return common.isValid();
    }

    /**
     * Builds {"common":..., "params":...} from the RT_SERVER param and returns null when that
     * param is missing or empty; a JSONException is logged and the partly built object is
     * returned.
     */
    public JSONObject toRTJSONObject() {
        JSONObject json = new JSONObject();
        try {
            JSONObject commonJson = common.getJsonObject(mReplaceMap, mTimeStamp);
            json.put("common", commonJson);
            String param = mEventParams != null ? mEventParams.getRTServerParam() : "";
            if (TextUtils.isEmpty(param)) {
                return null;
            }
            // The RT_SERVER param must be JSON object text, such as the text setRTParams builds.
            JSONObject eventJSON = new JSONObject(param);
            json.put("params", eventJSON);
        } catch (JSONException e) {
            LogReporter.errorWithStack(TAG, e);
        }
        return json;
    }

    /**
     * Event key is the tag name and value is only the SERVER receiver's param; properties appear
     * only when extra was set.
     */
    public String toServerString() {
        JSONObject json = new JSONObject();
        try {
            JSONObject commonJson = common.getJsonObject(mReplaceMap, mTimeStamp);
            json.put("common", commonJson);
            JSONObject eventJSON = new JSONObject();
            eventJSON.put("key", mEventTag.name());

            String value = mEventParams != null ? mEventParams.getServerParam() : "";
            eventJSON.put("value", value);
            eventJSON.put("du", mDu);
            json.put("event", eventJSON);
            if (extra != null) {
                JSONObject extJSONObject = new JSONObject(extra);
                json.put("properties", extJSONObject);
            }
        } catch (JSONException e) {
            LogReporter.errorWithStack(TAG, e);
        }
        return json.toString();
    }

    /**
     * Same layout as toServerString, but value is the JSON array of all receivers' params from
     * EventParams.toString.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            JSONObject commonJson = common.getJsonObject(mReplaceMap, mTimeStamp);
            json.put("common", commonJson);
            JSONObject eventJSON = new JSONObject();
            eventJSON.put("key", mEventTag.name());


            String value = mEventParams != null ? mEventParams.toString() : "";
            eventJSON.put("value", value);
            eventJSON.put("du", mDu);
            json.put("event", eventJSON);
            if (extra != null) {
                JSONObject extJSONObject = new JSONObject(extra);
                json.put("properties", extJSONObject);
            }
        } catch (JSONException e) {
            LogReporter.errorWithStack(TAG, e);
        }
        return json.toString();

    }

}

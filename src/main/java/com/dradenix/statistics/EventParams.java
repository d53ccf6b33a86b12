/*
 * Holds one parameter string per event receiver in a HashMap keyed by EVENT_RECEIVER. Callers fill
 * it through setParams, through setRTParams, or by copying another instance, and EventEntity reads
 * it back per receiver. A missing entry reads as an empty string, never null. toString flattens
 * the map into a JSON array, and getProperty is a static helper that builds numbered property
 * objects for an entity's extra data.
 */
package com.dradenix.statistics;

import app.log.LogReporter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventParams implements Serializable {

    private static final long serialVersionUID = 0L;

    private static final String TAG = "EventParams";

    private Map<EVENT_RECEIVER, String> receiverWithParamPairs = new HashMap<EVENT_RECEIVER, String>();

    /**
     * Numbers arguments from 1 and skips nulls without renumbering, e.g. ("a", null, 5) gives
     * {"property1":"a","property3":5}.
     */
    public static JSONObject getProperty(Object... objs) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            for (int i = 0; i < objs.length; i++) {
                if (objs[i] != null) {
                    json.put("property" + (i + 1), objs[i]);
                }
            }
        } catch (JSONException e) {
            LogReporter.errorWithStack(TAG, e);
        }
        return json;
    }

    public boolean contains(final EVENT_RECEIVER type) {
        return receiverWithParamPairs.containsKey(type);
    }

    /**
     * Returns the live map, so changes made through it alter this instance.
     */
    public Map<EVENT_RECEIVER, String> getParaMap() {
        return receiverWithParamPairs;
    }

    /**
     * A missing receiver and a stored null both read as "".
     */
    public String getParam(final EVENT_RECEIVER receiver) {
        String param = receiverWithParamPairs.get(receiver);
        return param == null ? "" : param;
    }

    public String getRTServerParam() {
        String param = receiverWithParamPairs.get(EVENT_RECEIVER.RT_SERVER);
        return param == null ? "" : param;
    }

    public String getServerParam() {
        String param = receiverWithParamPairs.get(EVENT_RECEIVER.SERVER);
        return param == null ? "" : param;
    }

    public String getUmengParam() {
        String param = receiverWithParamPairs.get(EVENT_RECEIVER.UMENG);
        return param == null ? "" : param;
    }

    public EventParams setParams(EVENT_RECEIVER eventReceiver, String param) {
        receiverWithParamPairs.put(eventReceiver, param);
        return this;
    }

    /**
     * Builds the RT_SERVER param as a JSON object of ad index, ad id, the type's mValue and the
     * value, replacing any earlier RT_SERVER entry.
     */
    public EventParams setRTParams(int index, long aid, RT_EVENT_TYPE type,
                                   int value) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_index", index);
            json.put("ad_id", aid);
            json.put("stat_type", type.mValue);
            json.put("stat_value", value);
        } catch (Exception e) {
        }
        String param = json.toString();
        receiverWithParamPairs.put(EVENT_RECEIVER.RT_SERVER, param);
        return this;
    }

    /**
     * Null is ignored; otherwise the given map itself is adopted, so later edits to it show up
     * here.
     */
    public void setReceiverWithParamPairs(Map<EVENT_RECEIVER, String> receiverWithParamPairs) {
        if (receiverWithParamPairs == null) {
            return;
        }
        this.receiverWithParamPairs = receiverWithParamPairs;
    }

    /**
     * An empty map gives "" rather than "[]"; otherwise e.g. {SERVER:"x"} becomes
     * [{"SERVER":"x"}], with entries in HashMap iteration order.
     */
    @Override
    public String toString() {
        if (receiverWithParamPairs.isEmpty()) {
            return "";
        } else {
            final JSONArray jA = new JSONArray();
            for (final EVENT_RECEIVER receiver : receiverWithParamPairs.keySet()) {
                final String param = receiverWithParamPairs.get(receiver);
                final JSONObject json = new JSONObject();
                try {
                    json.put(receiver.name(), param);
                } catch (final JSONException e) {
                    LogReporter.errorWithStack(TAG, e);
                }
                jA.put(json);
            }
            return jA.toString();
        }
    }

    /**
     * Copies each entry of payValue into this map, overwriting receivers already present; payValue
     * itself is left unchanged.
     */
    public void setParams(EventParams payValue) {
        for (EVENT_RECEIVER receiver : payValue.getParaMap().keySet()) {
            setParams(receiver, payValue.receiverWithParamPairs.get(receiver));
        }
    }

}

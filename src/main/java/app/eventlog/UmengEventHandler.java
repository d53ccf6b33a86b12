/*
 * Turns an EventEntity into a MobclickAgent call named "5_" plus the lowercased tag name. A string
 * map is built from the UMENG entry of the parameter map, keys property1 to property6 of the extra
 * JSON, and the duration. If any of these added an entry the map is sent; otherwise the Umeng
 * parameter string is sent, or no parameter when it is empty.
 */
package app.eventlog;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.statistics.EventEntity;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.AppDelegate;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogReporter;
import app.util.text.TextFormatter;

public class UmengEventHandler implements EventHandler {

    @Override
    public void handle(EventEntity entity) {
        EventTag tag = entity.mEventTag;
        if (tag == null) {
            // The event name comes from the tag, so a missing tag is reported and the event
            // dropped.
            LogReporter.reportException(new IllegalArgumentException("event tag is null"));
            return;
        }

        String name = TextFormatter.createBuilder("5_")
                .append(tag.name().toLowerCase(Locale.CHINA)).toString();
        EventParams ep = entity.mEventParams;
        Map<EVENT_RECEIVER, String> paraMap = ep != null ? ep.getParaMap() : null;
        String umengParam = ep != null ? ep.getUmengParam() : null;
        LogReporter.info("EventUmengHelper", name + " : " + umengParam);
        String jsonExtra = entity.extra;
        String du = entity.mDu;

        ArrayMap<String, String> map = null;
        if (paraMap != null && !paraMap.isEmpty()) {
            String value = paraMap.get(EVENT_RECEIVER.UMENG);
            if (!TextUtils.isEmpty(value)) {
                map = new ArrayMap<>();
                // The UMENG value is stored twice, under "value" and under the event name itself.
                map.put("value", value);
                map.put(name, value);
            }
        }

        if (!TextUtils.isEmpty(jsonExtra)) {
            try {
                JSONObject object = new JSONObject(jsonExtra);
                // Bounds 1 to 6 read property1 through property6; absent keys are skipped, and a
                // parse failure keeps whatever map the UMENG value built.
                for (int i = 1; i < 7; i++) {
                    Object valueJson = object.opt("property" + i);
                    if (valueJson != null) {
                        if (map == null) {
                            map = new ArrayMap<>();
                        }
                        map.put("property" + i, valueJson.toString());
                    }
                }
            } catch (JSONException e) {
                LogReporter.errorWithStack("EventUmengHelper", e);
            }
        }

        if (!TextUtils.isEmpty(du)) {
            if (map == null) {
                map = new ArrayMap<>();
            }
            map.put("duration", du);
        }

        if (map != null) {
            MobclickAgent.onEventObject(AppDelegate.getAppContext(), name, map);
        } else if (TextUtils.isEmpty(umengParam)) {
            MobclickAgent.onEvent(AppDelegate.getAppContext(), name);
        } else {
            MobclickAgent.onEvent(AppDelegate.getAppContext(), name, umengParam);
        }
    }
}

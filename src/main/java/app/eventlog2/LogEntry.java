/*
 * Pairs an event with a real-time flag that picks its text form: the real-time JSON object or the
 * server string.
 */
package app.eventlog2;

import com.dradenix.statistics.EventEntity;

import org.json.JSONObject;

public class LogEntry {
    public EventEntity eventEntity;
    public boolean isRealTime;

    public LogEntry(EventEntity entity, boolean realTime) {
        this.eventEntity = entity;
        this.isRealTime = realTime;
    }

    @Override
    public String toString() {
        // A missing event, or a null JSON object in real-time mode, renders as an empty string.
        if (eventEntity == null) {
            return "";
        }

        if (isRealTime) {
            JSONObject json = eventEntity.toRTJSONObject();
            if (json == null) return "";
            return json.toString();
        } else {
            return eventEntity.toServerString();
        }
    }
}

/*
 * Wraps one real-time event so it can run on a worker thread, then hands it to the locally
 * registered real-time event API together with the previous event's name, the creation time and
 * the session id. If no such API is registered, the event is dropped.
 */
package app.event.realtime;

import com.dradenix.iapi.event.IAPIRealTimeEvent;
import com.dradenix.statistics.EventSession;

import app.api.ApiConfig;

/**
 * Real-time event reporting tasks
 */
public class RealTimeEventTask implements Runnable {

    public final RealTimeEventDispatcher.EventPayload payload;
    public final String eventName;
    public final long timestamp;

    public RealTimeEventTask(RealTimeEventDispatcher.EventPayload payload, String eventName) {
        this.payload = payload;
        this.eventName = eventName;
        // The time is taken when the task is built, not when it runs, so any queue delay does not
        // shift the reported timestamp.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public void run() {
        IAPIRealTimeEvent api = ApiConfig.getLocal(IAPIRealTimeEvent.class);
        if (api == null) {
            return;
        }
        IAPIRealTimeEvent.EventParam type = new IAPIRealTimeEvent.EventParam();
        type.eventId = payload.eventName;
        type.timestamp = String.valueOf(timestamp);
        type.items = payload.eventItems;
        type.sessionId = EventSession.SingletonHolder.instance.getSessionId();
        type.lastEventId = eventName;
        api.event(type);
    }
}

package app.event.realtime;

import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import app.util.EventPoster;

import java.util.List;

/**
 * Dispatches real-time statistics events and remembers the name of the previous event.
 */
public class RealTimeEventDispatcher {
    /**
     * Holds the name of the most recently dispatched event, or null until the first dispatch.
     */
    public volatile String lastValue;
    public static RealTimeEventDispatcher instance = new RealTimeEventDispatcher();


    public static class EventPayload {
        public String eventName;
        public List<String> eventItems;
    }


    /**
     * Reporting real-time events
     *
     * @param payload Event Data
     */
    public final synchronized void dispatch(EventPayload payload) {
        // The task is given the name of the event dispatched before this one; lastValue is only
        // updated afterwards, so the order of these lines matters.
        Runnable task = new RealTimeEventTask(payload, lastValue);
        EventPoster.submitTask(task, ThreadType.EVENT, ThreadPriority.NORMAL);
        // Synchronization keeps the read of lastValue in the task and this write as one step, so
        // two concurrent dispatches each see a distinct predecessor.
        lastValue = payload.eventName;
    }


}

/*
 * Decides whether the app is in the foreground by counting activity starts and stops in the
 * ActivityLifePrefer singleton, which getPrefer fetches on first use. Two counter pairs run side
 * by side: a general pair fed by every activity, and a ForEvent pair that skips activities
 * implementing Marker. When starts exceed stops while the app is marked background, it is marked
 * foreground and the entry time is stored. When stops catch up with starts, it is marked
 * background, the time since entry becomes a duration event, a ForegroundEvent is posted and the
 * file log is flushed. Creation and destruction keep ActivityTracker's weak reference list in
 * step.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.eventlog.EventTask;
import app.lifecycle.event.ForegroundEvent;
import app.log.LogReporter;
import app.log.FileLogger;
import app.net.observer.Marker;
import app.core.bus.EventBus;
import app.util.EventPoster;
import app.util.text.TextFormatter;

import com.dradenix.preferences.ActivityLifePrefer;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.lang.ref.WeakReference;
import java.util.List;

// Activity 的生命周期监听器
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "MJLifecycleHandler";

    public ActivityLifePrefer prefer;
    public final ActivityLifePrefer getPrefer() {
        if (prefer == null) {
            prefer = ActivityLifePrefer.getInstance();
        }
        return prefer;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Share to global activity tracker
        LogReporter.info(TAG, "ActivityCreated : " + activity.getLocalClassName());
        // Weak references stop the tracker from keeping destroyed activities in memory; entries
        // are appended in creation order and removed in onActivityDestroyed.
        ActivityTracker.InstanceHolder.instance.activityRefs.add(new WeakReference<Activity>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        int count = getPrefer().getStartCount();
        // Pre-increment stores the new total and leaves it in count for the comparison below.
        getPrefer().setStartCount(++count);

        LogReporter.info(TAG, "ActivityStarted : " + activity.getLocalClassName() + ", start:" + count + ", stop:" + getPrefer().getStopCount());

        // 从后台到前台
        if (getPrefer().isAppBackground() && count > getPrefer().getStopCount()) {
            // Reached only while the stored state is background and starts now exceed stops, e.g.
            // start 3 after stop 2; clearing the flag first keeps a second activity started while
            // visible from repeating this branch.
            getPrefer().setAppBackground(false);
            LogReporter.info(TAG, "MJLifecycleHandler onApp2Foreground ");

            // Read back in onActivityStopped to compute the foreground duration; 0 there means no
            // entry time.
            getPrefer().setIntoAppTime(System.currentTimeMillis());

            // Posted with false on this path; the background path posts true.
            EventBus.EventBusHolder.instance.bus.post(new ForegroundEvent(false));
        }

        // 对传入的Activity进行计数, 其子类及实现类不进行计数
        if (!(activity instanceof Marker)) {
            // Kept apart from the general counters, so this background flag can flip at different
            // moments while Marker activities are on screen.
            int count2 = getPrefer().getStartCountForEvent();
            getPrefer().setStartCountForEvent(++count2);

            // 从后台到前台
            if (getPrefer().isAppBackgroundForEvent() && count2 > getPrefer().getStopCountForEvent()) {
                getPrefer().setAppBackgroundForEvent(false);
                LogReporter.info(TAG, "MJLifecycleHandler onApp2ForegroundForEvent ");

                getPrefer().setIntoAppTimeForEvent(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 对传入的Activity进行计数, 其子类及实现类不进行计数
        if (!(activity instanceof Marker)) {
            int count = getPrefer().getStopCountForEvent();
            getPrefer().setStopCountForEvent(++count);

            // 从前台到后台
            if (count >= getPrefer().getStartCountForEvent()) {
                // Using >= rather than == still marks background if stops overshoot starts, e.g.
                // stop 5 against start 4.
                getPrefer().setAppBackgroundForEvent(true);
                LogReporter.info(TAG, "MJLifecycleHandler onApp2Background ");

                Long eventIntoTime = getPrefer().getIntoAppTimeForEvent();
                // The stored value is a boxed Long and may be null; null is treated like 0,
                // meaning no recorded entry.
                if (eventIntoTime == null) {
                    eventIntoTime = 0L;
                }
                if (eventIntoTime != 0L) {
                    long eventUseTime = System.currentTimeMillis() - eventIntoTime;
                    // Resetting to 0 makes a later background transition with no new foreground
                    // entry log -1 instead of reusing this time.
                    getPrefer().setIntoAppTimeForEvent(0L);
                    LogReporter.info(TAG, "in time" + eventIntoTime + ", use time:" + eventUseTime);
                } else {
                    LogReporter.info(TAG, "in time" + eventIntoTime + ", use time:-1");
                }
            }
        }

        // The general counter counts every activity, Marker ones included, and is updated after
        // the event counter.
        int count1 = getPrefer().getStopCount();
        getPrefer().setStopCount(++count1);
        LogReporter.info(TAG, "ActivityStopped : " + activity.getLocalClassName() + ", start:" + getPrefer().getStartCount() + ", stop:" + count1);

        // 从前台到后台
        if (count1 >= getPrefer().getStartCount()) {
            getPrefer().setAppBackground(true);
            LogReporter.info(TAG, "MJLifecycleHandler onApp2Background ");

            Long intoTime = getPrefer().getIntoAppTime();
            if (intoTime == null) {
                intoTime = 0L;
            }
            if (intoTime != 0L) {
                // Milliseconds spent in the foreground, e.g. entry at 10000 and stop at 25000
                // gives 15000, sent as key_event_duration.
                long lastTime = System.currentTimeMillis() - intoTime;
                Bundle bundle = TextFormatter.createBundleWithString(2, "key_event_params", "");
                bundle.putLong("key_event_duration", lastTime);
                EventPoster.submitTask(new EventTask(EVENT_TAG.INNO_EM_FOREST_TOP_DU, 2, bundle),
                        ThreadType.EVENT, ThreadPriority.NORMAL);
                getPrefer().setIntoAppTime(0L);
                LogReporter.info(TAG, "in time" + intoTime + ", use time:" + lastTime);

            } else {
                // With no entry time the duration is -1, so an event is still submitted on every
                // background transition.
                Bundle bundle = TextFormatter.createBundleWithString(2, "key_event_params", "");
                bundle.putLong("key_event_duration", -1L);
                EventPoster.submitTask(new EventTask(EVENT_TAG.INNO_EM_FOREST_TOP_DU, 2, bundle),
                        ThreadType.EVENT, ThreadPriority.NORMAL);
                LogReporter.info(TAG, "in time" + intoTime + ", use time:-1");
            }

            EventBus.EventBusHolder.instance.bus.post(new ForegroundEvent(true));

            FileLogger.flushLog();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogReporter.info(TAG, "ActivityPaused : " + activity.getLocalClassName());

        // Pause and resume totals are only stored; no foreground decision in this class reads
        // them.
        int count = getPrefer().getPauseCount();
        getPrefer().setPauseCount(++count);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogReporter.info(TAG, "ActivityResumed : " + activity.getLocalClassName());

        int count = getPrefer().getResumeCount();
        getPrefer().setResumeCount(++count);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogReporter.info(TAG, "ActivityDestroyed : " + activity.getLocalClassName());

        // Remove
        List<WeakReference<Activity>> activityRefs = ActivityTracker.InstanceHolder.instance.activityRefs;
        for (int i=0; i<activityRefs.size(); i++) {
            // Matches the destroyed activity by identity; references whose activity is already
            // cleared are skipped and stay in the list.
            WeakReference<Activity> wr = activityRefs.get(i);
            if (wr != null && wr.get() != null) {
                if (wr.get() == activity) activityRefs.remove(wr);
            }
        }
    }
}

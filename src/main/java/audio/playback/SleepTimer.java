/*
 * A singleton countdown for stopping playback. Each run of stopRunnable subtracts 1000 from
 * remainingMillis and reposts itself one second later through handler. When the count reaches zero
 * or less, it finishes all tracked activities, clears the list and sends a stop action to
 * PlayService. handler, context and remainingMillis must be set before the runnable is first
 * posted.
 */
package audio.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dradenix.mjmusicplaymodule.service.PlayService;

import app.lifecycle.ActivityTracker;

import java.lang.ref.WeakReference;
import java.util.List;

public class SleepTimer {
    public long remainingMillis;
    public Handler handler;
    public Context context;

    public Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            // Example starting at 2500: the runs leave 1500 and 500, each reposting, then -500
            // triggers the stop. A value that is not a multiple of 1000 stops on the run that
            // crosses zero.
            remainingMillis -= 1000;
            if (remainingMillis > 0) {
                handler.postDelayed(this, 1000);
            } else {
                List<WeakReference<Activity>> activityList = ActivityTracker.InstanceHolder.instance.activityRefs;

                // Activities are walked from last to first. Cleared references and activities
                // already finishing are skipped.
                for (int i = activityList.size() - 1; i >= 0; i--) {
                    Activity activity = activityList.get(i).get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
                activityList.clear();
                // 读取静态字段，确保PlayService类已初始化
                int serviceState = PlayService.STATE_IDLE;
                Intent intent = new Intent(context, PlayService.class);
                intent.setAction("com.example.music.ACTION_STOP");
                // The intent names PlayService explicitly, so the stop action goes only to that
                // service.
                context.startService(intent);
            }
        }
    };

    private SleepTimer() {}

    public static class Holder {
        public static final SleepTimer instance = new SleepTimer();
    }
}

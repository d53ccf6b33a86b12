/*
 * Holds one process-wide list of weak Activity references, created eagerly in InstanceHolder;
 * ActivityLifecycleHandler appends on creation and removes on destruction.
 */
package app.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储了按创建顺序排列的Activity
 */
public class ActivityTracker {
    public List<WeakReference<Activity>> activityRefs = new ArrayList<WeakReference<Activity>>();

    private ActivityTracker() {
    }

    public static class InstanceHolder {
        public static ActivityTracker instance = new ActivityTracker();
    }
}

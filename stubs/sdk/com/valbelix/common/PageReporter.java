// Stand-in for the reporter of the valbelix page-statistics SDK (embedded under com.valbelix), which
// the tree lacks: sessions and durations are accepted and dropped; no statistics service is called.
package com.valbelix.common;

import android.app.Application;

public class PageReporter {

    /** 1 while a page of the app is in front, 0 once none is; set by PageTracker. */
    public static int foreground;

    public static void start(Application application, String appId, String channel, boolean reportEnabled,
                             boolean countEnabled) {
    }

    public static void onSessionBegin(Application application) {
    }

    public static void onSessionEnd(Application application, long duration) {
    }

    public static void uploadDuration(Application application, long duration, boolean now) {
    }

    public static void flush(Application application, boolean now) {
    }
}

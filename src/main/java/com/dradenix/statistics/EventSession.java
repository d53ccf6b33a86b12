/*
 * Lazily created singleton that reads the current event session id from process-level preferences.
 * getSessionId returns null while the activity start count is zero; otherwise it returns the
 * stored EVENT_SESSION string, or "" when none is stored.
 */
package com.dradenix.statistics;

import android.os.Handler;
import android.os.Looper;

import com.dradenix.preferences.ActivityLifePrefer;
import com.dradenix.preferences.ProcessPrefer;

import app.permission.mmkv.PreferenceKey;

public class EventSession {

    public final ProcessPrefer processPrefer;

    private EventSession() {
        processPrefer = new ProcessPrefer();
        new Handler(Looper.getMainLooper());
    }

    public String getSessionId() {
        if (ActivityLifePrefer.getInstance().getStartCount() == 0) {
            return null;
        }
        return processPrefer.getString(PreferKey.EVENT_SESSION, "");
    }

    public enum PreferKey implements PreferenceKey {
        EVENT_SESSION
    }

    public static class SingletonHolder {
        public static final EventSession instance = new EventSession();
    }
}

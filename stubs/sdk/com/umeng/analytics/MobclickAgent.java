// Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK, which is not served: events and page calls are accepted and dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Every body here is empty, so unlike Umeng's SDK nothing is counted or uploaded, and
 * setCatchUncaughtExceptions installs no crash collection.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL,
        LEGACY_AUTO,
        LEGACY_MANUAL
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setCheckDevice(boolean check) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, ?> map) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }
}

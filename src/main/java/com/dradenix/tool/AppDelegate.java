/*
 * Keeps one process-wide Context that other helpers read, and tells whether the running process is
 * the main one. setAppContext must run before getAppContext, isMainProcess or the pre-P branch of
 * processName, because all of them use the stored context.
 */
package com.dradenix.tool;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Holds the application context; the Application sets it when it is created.
 */
public class AppDelegate {

    private static Context appContext;

    public static void setAppContext(Context context) {
        // Prefers the application context so that a passed Activity is not kept alive by the
        // static field; the fallback covers a context that has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Whether this process is the app's main one, whose name is the package name.
     */
    public static boolean isMainProcess() {
        return appContext.getPackageName().equals(processName());
    }

    public static String processName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Null when this pid is not among the running processes, which makes isMainProcess false.
        return null;
    }
}

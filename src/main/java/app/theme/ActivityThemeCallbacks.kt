/*
 * Applies themes to each activity as it is created and passes the remaining lifecycle callbacks on
 * to ActivityLifecycleObserver. On creation, every registered ThemeApplier runs in turn, in the
 * set's iteration order, against the new activity, and the total time spent is then logged. The
 * Application must register this class as its lifecycle callbacks for any of these hooks to fire.
 */
package app.theme

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util.lifecycle.ActivityLifecycleObserver
import app.log.LogReporter

class ActivityThemeCallbacks(
    val registers: Set<ThemeApplier>
) : Application.ActivityLifecycleCallbacks {

    val themeDelegate = ActivityLifecycleObserver

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val start = System.nanoTime()
        for (register in registers) {
            register.applyTheme(activity)
        }
        // Converts the nanosecond difference to microseconds by integer division, so 2,500,000 ns
        // is logged as 2500.
        LogReporter.debug(
            "ActivityThemeHandler",
            "apply activity theme duration(μs):${(System.nanoTime() - start) / 1000}"
        )
    }

    override fun onActivityStarted(activity: Activity) {
        themeDelegate.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        themeDelegate.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        themeDelegate.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        themeDelegate.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        themeDelegate.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        themeDelegate.onActivityDestroyed(activity)
    }
}

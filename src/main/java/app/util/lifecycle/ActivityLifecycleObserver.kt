/*
 * Stateless singleton whose seven overridden activity lifecycle callbacks all have empty bodies,
 * so registering it with an Application reacts to no create, start, resume, pause, stop, save or
 * destroy event.
 */
package app.util.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}

/*
 * Reports foreground when ActivityLifePrefer's resume count exceeds its pause count, for example 4
 * resumes against 3 pauses.
 */
package com.dradenix.base

import com.dradenix.iapi.lifecycle.IMJLifecycleAPI
import com.dradenix.preferences.ActivityLifePrefer

class MJLifecycleAPIImpl : IMJLifecycleAPI {
    override val isApplicationInForeground: Boolean
        get() {
            val activityLifePrefer = ActivityLifePrefer.getInstance()
            return activityLifePrefer.resumeCount > activityLifePrefer.pauseCount
        }
}

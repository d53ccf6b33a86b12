/*
 * Checks that the lifecycle API a module looks up from ApiConfig reports the foreground from the
 * activity resume and pause counts kept in ActivityLifePrefer. The binding must run before the
 * lookup, and the counts must be zeroed before the first assertion, because the answer rests on
 * them.
 */
package com.dradenix.base

import android.app.Activity
import app.api.ApiConfig
import app.contract.bindApiService
import com.dradenix.iapi.lifecycle.IMJLifecycleAPI
import com.dradenix.preferences.ActivityLifePrefer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A module's question, through ApiConfig as the app registers the API at start: is the app in the foreground? */
@RunWith(RobolectricTestRunner::class)
class MJLifecycleAPIImplTest {

    @Test
    fun theAppIsInTheForegroundWhileOneOfItsActivitiesIsResumed() {
        // Registers the API implementations so that the getLocal lookup below finds one for
        // IMJLifecycleAPI.
        bindApiService(RuntimeEnvironment.getApplication())
        // A new process: no activity has resumed yet, whatever an earlier test left.
        ActivityLifePrefer.getInstance().apply { resumeCount = 0; pauseCount = 0 }
        val api = ApiConfig.getLocal(IMJLifecycleAPI::class.java)
        assertFalse(api.isApplicationInForeground)

        // setup runs create, start and resume, so one resume is counted and the app is expected to
        // be in front; pause then evens the counts and the answer goes back to false.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(api.isApplicationInForeground)
        activity.pause()
        assertFalse(api.isApplicationInForeground)
    }
}

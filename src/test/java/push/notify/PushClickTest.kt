/*
 * Robolectric tests that push one message through the push SDK's transmit path, post its
 * notification with MJPushIntentService, start MainActivity from the notification's tap intent,
 * and check which page the payload's native_param JSON makes the app open. tapped() runs that
 * whole delivery and sets main, which tearDown() destroys after each test. opened() then reads the
 * started-activity queue, looking for the message centre.
 */
package push.notify

import android.app.Notification
import android.app.NotificationManager
import app.config.GlobalConfig
import app.lifecycle.SplashFragment
import com.dradenix.mainmodule.msgcenter.UserMsgCenterActivity
import com.dradenix.mjemotion.novice.preference.UserGuidePrefence
import com.dradenix.mjsleep.MainActivity
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import com.dradenix.push.MJPushIntentService
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class PushClickTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by tapped(). It stays null when a test fails before MainActivity is built, so tearDown()
     * has nothing to stop.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // The event bus is one per process: the main screen may not stay subscribed for the next test.
        main?.pause()?.stop()?.destroy()
    }

    /** A native_skip push delivered by Getui, its notification tapped: the main screen it opens (not laid out: its song name scrolls for ever). */
    private fun tapped(openJson: String) {
        setUpPhone(app)
        // A user who has been through the tutorial, as TutorialActivity leaves it.
        UserGuidePrefence().apply {
            putNumber(UserGuidePrefence.KeyConstant.TUTORIAL_VERSION_NEW, GlobalConfig.versionCode)
            setBoolean(UserGuidePrefence.KeyConstant.TUTORIAL_SHOW, true)
        }
        // The notification text comes from alert, as the assertion below checks. native_param
        // holds the page JSON as a plain string, so Gson nests it as an escaped string inside the
        // payload.
        val payload = mapOf("name" to "native_skip", "title" to "营地", "alert" to "有人来过", "native_param" to openJson)
        PushManager.getInstance().transmit(app, "task1", "msg1", Gson().toJson(payload).toByteArray())
        // The app's start may have started its API service before.
        val delivered = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == MJPushIntentService::class.java.name }
        // Robolectric does not run a started service by itself, so the found intent is delivered
        // here by hand, with flags 0 and start id 1.
        Robolectric.buildService(MJPushIntentService::class.java, delivered).create().startCommand(0, 1)
        // single() fails when the service posted no notification or more than one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("有人来过", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The Intent that the PendingIntent wraps, which is what a tap would launch.
        val push = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(push, 0)!!.activityInfo.name)
        main = Robolectric.buildActivity(MainActivity::class.java, push).create().start().postCreate(null).resume()
        // The splash's close, which waits for the window, hands the launch intent's push on.
        SplashFragment.CloseSplashTask.run()
    }

    /**
     * Each read removes an entry from the queue, so a later call only sees activities started
     * after this one.
     */
    private fun opened(): String? =
        generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }
            .firstOrNull { it == UserMsgCenterActivity::class.java.name }

    @Test
    fun aNativeSkipPushOpensThePageThatPackageJsonNames() {
        tapped("""{"ids":"msgCenter","propertys":{}}""")
        waitUntil { opened() != null }
    }

    @Test
    fun anUnknownPageIdOpensNothing() {
        tapped("""{"ids":"noSuchPage","propertys":{}}""")
        // Runs the main-looper tasks due in the next two seconds, so a page started late would
        // still show up before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertNull(opened())
    }
}

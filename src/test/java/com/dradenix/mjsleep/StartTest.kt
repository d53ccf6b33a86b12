/*
 * Checks the first start of the app from LauncherActivity: the privacy dialog over the splash,
 * agreeing to it or declining it, and whether the tutorial follows. Each test gets its own
 * StandInServer, since JUnit builds a new instance of the class per test. setUp points the app's
 * address at that server and tearDown clears it. launch() keeps the main screen's controller in
 * main so that tearDown can destroy it.
 */
package com.dradenix.mjsleep

import android.app.ActivityManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.lifecycle.SplashFragment
import app.lifecycle.view.NetworkStateCallback
import app.request.ServiceAddress
import app.util.ResourceUtils
import com.dradenix.mjemotion.novice.tutorial.TutorialActivity
import com.dradenix.preferences.DefaultPrefer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ServiceAddress.address = server.address()
        // Each test is a fresh start of the app: no click is remembered from the one before.
        ResourceUtils.lastClickTime = 0
        setUpPhone(app)
    }

    /**
     * Set by launch(). It is null when a test failed before the main screen was built, which the
     * ?. calls in tearDown allow for.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // The app's event bus is one per process: an activity left running would get the next
        // test's events.
        main?.pause()?.stop()?.destroy()
        server.stop()
        ServiceAddress.address = null
    }

    /**
     * The catalogue request's path, used as a key into the server's call counts to tell whether
     * the app asked for it.
     */
    private val catalogue = "/em-server/audio/containers"

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    /** LauncherActivity as the launcher starts it; it hands over to MainActivity and finishes. */
    private fun launch(): MainActivity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(launcher.isFinishing)
        // MainActivity is built from the very intent the launcher started.
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        idle()
        val main = main!!.get()
        // Right after launch, the splash fragment must be in place.
        assertTrue(main.supportFragmentManager.findFragmentByTag(MainActivity.SPLASH_FRAGMENT) is SplashFragment)
        return main
    }

    @Test
    fun firstRunAgreeingLeadsThroughTheTutorialToTheMainScreen() {
        val main = launch()
        val privacy = ShadowDialog.getLatestDialog()
        assertTrue(privacy.isShowing)
        // Asked before consent, the music catalogue is refused by the agreement gate.
        assertNull(server.callCounts[catalogue])
        privacy.findViewById<View>(R.id.agreeEnterView).performClick()
        idle()
        assertTrue(DefaultPrefer().isMainDialogAgreed)

        // Agreeing on a 4 GiB phone, as setUpPhone makes it, starts the tutorial over the main
        // screen.
        val tutorialIntent = shadowOf(app).nextStartedActivity
        assertEquals(TutorialActivity::class.java.name, tutorialIntent.component!!.className)
        // The tutorial is covered and uncovered by hand, as follow does in StartApp. The main
        // screen pauses, stops, restarts and receives the tutorial's result.
        val tutorial = this.main!!.cover(tutorialIntent).get()
        tutorial.findViewById<View>(R.id.rl_layout_skip).performClick()
        idle()
        assertTrue(tutorial.isFinishing)
        this.main!!.uncover(tutorialIntent, tutorial)
        idle()

        val fragments = main.supportFragmentManager
        // After the tutorial the splash has been removed, and both the main fragment and the music
        // play fragment show.
        assertEquals(null, fragments.findFragmentByTag(MainActivity.SPLASH_FRAGMENT))
        assertTrue(fragments.findFragmentByTag(MainActivity.MAIN_FRAGMENT)!!.isVisible)
        assertTrue(fragments.findFragmentById(R.id.musicPlayFragment)!!.isVisible)
        // The offline bar hears of network loss from the start on.
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .contains(NetworkStateCallback.INSTANCE))
        // Resumed after the tutorial, the main screen asks for the catalogue again.
        waitUntil { server.callCounts[catalogue] != null }
    }

    @Test
    fun firstRunAgreeingOnA1GbPhoneLeadsStraightToTheMainScreen() {
        // 1L shl 30 is 1 GiB, a quarter of the 4 GiB that setUpPhone sets. With it, no tutorial is
        // started and the splash gives way straight to the main screen.
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 1L shl 30 })
        val main = launch()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agreeEnterView).performClick()
        idle()

        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(null, main.supportFragmentManager.findFragmentByTag(MainActivity.SPLASH_FRAGMENT))
        assertTrue(main.supportFragmentManager.findFragmentByTag(MainActivity.MAIN_FRAGMENT)!!.isVisible)
    }

    @Test
    fun decliningAsksAgainAndKeepsTheSplash() {
        val main = launch()
        val privacy = ShadowDialog.getLatestDialog()
        // touristEnterView declines. The app answers with a second dialog titled with
        // privacy_agreement_dialog_title2 and hides the first.
        privacy.findViewById<View>(R.id.touristEnterView).performClick()
        idle()

        val second = ShadowDialog.getLatestDialog()
        assertNotSame(privacy, second)
        assertFalse(privacy.isShowing)
        assertTrue(second.isShowing)
        assertEquals(app.getString(R.string.privacy_agreement_dialog_title2),
            second.findViewById<TextView>(R.id.titleView).text.toString())
        // Declining stores no agreement, and the splash stays.
        assertFalse(DefaultPrefer().isMainDialogAgreed)
        assertTrue(main.supportFragmentManager.findFragmentByTag(MainActivity.SPLASH_FRAGMENT) is SplashFragment)
    }
}

package push.notify

import android.content.Intent
import android.os.Bundle
import app.config.GlobalConfig
import app.lifecycle.SplashFragment
import com.dradenix.mainmodule.msgcenter.UserMsgCenterActivity
import com.dradenix.mjemotion.novice.preference.UserGuidePrefence
import com.dradenix.mjsleep.MainActivity
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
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
    private var main: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // The event bus is one per process: the main screen may not stay subscribed for the next test.
        main?.pause()?.stop()?.destroy()
    }

    /** The main screen opened by a tapped native_skip push (not laid out: its song name scrolls for ever). */
    private fun tapped(openJson: String) {
        setUpPhone(app)
        // A user who has been through the tutorial, as TutorialActivity leaves it.
        UserGuidePrefence().apply {
            putNumber(UserGuidePrefence.KeyConstant.TUTORIAL_VERSION_NEW, GlobalConfig.displayHeight)
            setBoolean(UserGuidePrefence.KeyConstant.TUTORIAL_SHOW, true)
        }
        val push = Intent(app, MainActivity::class.java).putExtra("push_type", "native_skip")
            .putExtra("bundle", Bundle().apply { putString("openjson", openJson) })
        main = Robolectric.buildActivity(MainActivity::class.java, push).create().start().postCreate(null).resume()
        // The splash's close, which waits for the window, hands the launch intent's push on.
        SplashFragment.CloseSplashTask.run()
    }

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
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertNull(opened())
    }
}

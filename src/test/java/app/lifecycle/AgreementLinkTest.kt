/*
 * Starts the app as a user would: first the launcher, then the main activity it opens. It lets the
 * privacy dialog appear and clicks the policy span in the dialog's text. The test then checks that
 * the click started Browser1Activity and that its web view loaded the policy address. The server
 * address is set before anything starts, and in tearDown the server and the address are cleared
 * and every opened controller is shut down.
 */
package app.lifecycle

import android.os.Looper
import android.text.Spanned
import android.widget.TextView
import app.request.ServiceAddress
import com.dradenix.mjsleep.LauncherActivity
import com.dradenix.mjsleep.MainActivity
import com.dradenix.mjsleep.R
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.webview.Browser1Activity
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The privacy dialog's policy link opens route web/activity: the in-app browser on the policy. */
@RunWith(RobolectricTestRunner::class)
class AgreementLinkTest {
    /**
     * Started when the test instance is created and stopped in tearDown.
     */
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The controllers the test builds, kept so tearDown can run each one through pause, stop and
     * destroy.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        server.stop()
        // ServiceAddress is static; clearing it keeps the next test from reaching this stopped
        // server.
        ServiceAddress.address = null
    }

    @Test
    fun policyLinkOpensTheBrowserOnThePolicy() {
        ServiceAddress.address = server.address()
        setUpPhone(app)
        // The launcher is not kept; only the activity it starts is used.
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        opened += Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Runs posted and delayed main-looper work up to three seconds ahead, including whatever
        // shows the privacy dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.contentView)
        val text = content.text as Spanned
        // Exactly one PrivacyPolicySpan is expected, and single throws otherwise. Its onClick is
        // called directly with the content view, as a tap on the link would call it.
        text.getSpans(0, text.length, PrivacyPolicySpan::class.java).single().onClick(content)
        // Lets anything the click posted run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Browser1Activity::class.java.name, intent.component!!.className)
        val browser = Robolectric.buildActivity(Browser1Activity::class.java, intent).setup()
        opened += browser
        // lastLoadedUrl is the last address passed to the web view's loadUrl.
        assertEquals(AgreementPages.PRIVACY_POLICY_URL, shadowOf(browser.get().webView).lastLoadedUrl)
    }
}

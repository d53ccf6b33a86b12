/*
 * Walks the log-in through its real pages under Robolectric, against the ServedApp server. The
 * main screen's message button opens the phone page. A full number plus the agreement sends a code
 * and opens the code page, and typing the issued code logs in both the user and the IM client.
 * Pages are started from the intents the app issues and are recorded in started so tearDown can
 * destroy them. Further tests cover a pasted code one digit too long, the enabling of the next
 * step, a wrong code, and a forced quit when the same IM user logs in elsewhere.
 */
package com.dradenix.mjemotion.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.lifecycle.SplashFragment
import app.request.ServedApp
import app.util.ResourceUtils
import com.dradenix.mjsleep.MainActivity
import com.dradenix.mjsleep.MainFragment
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import com.dradenix.preferences.ProcessPrefer
import app.huanxin.message.TentInfoManager
import com.dradenix.mjsleep.ForceQuitActivity
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val served = ServedApp()

    private val app = RuntimeEnvironment.getApplication()
    private val started = mutableListOf<ActivityController<*>>()
    private val phone = "13800138000"

    @Before
    fun setUp() {
        setUpPhone(app)
        // Each test starts with the IM client logged out, so currentUser reflects only this test's
        // log-in.
        EMClient.getInstance().logout(true, null)
    }

    @After
    fun tearDown() {
        // The event bus is one per process: no page may stay subscribed for the next test.
        started.forEach { it.pause().stop().destroy() }
    }

    /**
     * Takes the next intent the app started, checks that it targets type, and builds that activity
     * from it with setup(). The controller is kept for tearDown.
     */
    private fun <T : Activity> start(type: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).also { started += it }.setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * The main screen, not laid out in a window: once shown, its music bar scrolls the song's name
     * for ever, and setup() runs the looper until nothing is left. The splash's close, which waits
     * for the window, is run here: it registers the device.
     */
    private fun mainScreen(): MainFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).also { started += it }
            .create().start().postCreate(null).resume().get()
        SplashFragment.CloseSplashTask.run()
        idle()
        return main.supportFragmentManager.findFragmentByTag(MainActivity.MAIN_FRAGMENT) as MainFragment
    }

    private fun phonePage(): MJEMLoginActivity {
        val fragment = mainScreen()
        // Drops whatever the main screen started, so start() below finds the log-in page's intent
        // first.
        shadowOf(app).clearNextStartedActivities()
        // A user's tap comes well after the last one that the click guard remembers.
        ResourceUtils.lastClickTime = 0
        fragment.binding.mainMsg.performClick()
        idle()
        return start(MJEMLoginActivity::class.java)
    }

    /** The number and the agreement on the phone page, then the code page that the sent code opens. */
    private fun codePage(login: MJEMLoginActivity): MJEMInputSnsCodeActivity {
        login.inputEditText!!.setText(phone)
        login.binding.cbTreaty.isChecked = true
        login.binding.views.submitText.performClick()
        // Both must hold: the server has issued a code for the phone, and the app has started the
        // next page.
        waitUntil { served.server.userCenter.smsCode(phone) != null && shadowOf(app).peekNextStartedActivity() != null }
        return start(MJEMInputSnsCodeActivity::class.java)
    }

    @Test
    fun theIssuedCodeLogsTheUserAndTheImClientInAndTheMainScreenShowsThem() {
        val login = phonePage()
        val code = codePage(login)
        code.binding.etCode.setText(served.server.userCenter.smsCode(phone))
        waitUntil { code.isFinishing && login.isFinishing }

        // The IM user name is "em" followed by the account's sns id.
        assertEquals("em" + served.server.userCenter.accounts[phone]!!.snsId, EMClient.getInstance().currentUser)
        assertTrue(ProcessPrefer().isLogin)
        // A new start of the app, on the registered device, finds the user logged in and logs the IM
        // client in again.
        waitUntil { ProcessPrefer().getUserId() != "0" }
        EMClient.getInstance().logout(true, null)
        val head = mainScreen().binding
        waitUntil { EMClient.getInstance().isLoggedInBefore }
        // A new user has no nickname yet: the head asks for one instead of offering the log-in.
        waitUntil { head.tvMainNickName.text.toString() == app.getString(R.string.please_get_a_nickname) }
    }

    @Test
    fun aPastedCodeWithOneDigitTooManyLogsInOnce() {
        val login = phonePage()
        val code = codePage(login)
        val sms = served.server.userCenter.smsCode(phone)
        // The field keeps only the issued code, and the log-in call reaches the server once.
        code.binding.etCode.setText(sms + "0")
        waitUntil { code.isFinishing && login.isFinishing }

        assertEquals(sms, code.binding.etCode.text.toString())
        assertEquals(1, served.server.callCounts["/mapi/json/account/loginBySMSCode"])
    }

    @Test
    fun theNextStepNeedsAWholeNumberAndTheAgreement() {
        val login = phonePage()
        val next = login.binding.views.submitText
        assertFalse(next.isEnabled)
        // Seven digits are too few, and clearing the field does not enable the button either.
        // Eleven digits show grouped 3-4-4, here "138 0013 8000".
        login.inputEditText!!.setText("1380013")
        assertFalse(next.isEnabled)
        login.inputEditText!!.setText("")
        login.inputEditText!!.setText(phone)
        assertEquals("138 0013 8000", login.inputEditText!!.text.toString())
        assertTrue(next.isEnabled)

        // With the agreement box unchecked, the tap only shows the agreement tip: no loading
        // dialog appears and no code request reaches the server.
        next.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, login.binding.treatyTip.visibility)
        assertNull(login.mLoadingDialog)
        assertNull(served.server.lastCalls["/mapi/json/account/mobile/get_validate_code"])
    }

    @Test
    fun aWrongCodeShowsTheErrorAndStaysOnTheCodePage() {
        val code = codePage(phonePage())
        // Any six digits that differ from the issued code: "111111" when the code happens to be
        // "000000", else "000000".
        val wrong = if (served.server.userCenter.smsCode(phone) == "000000") "111111" else "000000"
        code.binding.etCode.setText(wrong)
        waitUntil { code.binding.tvError.visibility == View.VISIBLE }

        assertEquals("验证码错误", code.binding.tvError.text.toString())
        assertFalse(code.isFinishing)
        assertFalse(ProcessPrefer().isLogin)
        assertNull(EMClient.getInstance().currentUser)
    }

    @Test
    fun aLogInOfTheSameImUserElsewhereForcesThisDeviceOut() {
        // Only reads TentInfoManager.instance, so that its instance exists before the IM log-in
        // below.
        TentInfoManager.instance
        EMClient.getInstance().createAccount("em-forced", "secret")
        EMClient.getInstance().login("em-forced", "secret", null)
        shadowOf(app).clearNextStartedActivities()
        // The server logs the same IM user in elsewhere, and once the looper runs the app starts
        // ForceQuitActivity.
        EMServer.logInElsewhere("em-forced", "secret")
        idle()
        assertEquals(ForceQuitActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}

/*
 * Robolectric tests of the user centre. The first opens it through the router from a logged-in
 * main screen and checks a new user's placeholder texts. It then logs out and expects the log-in
 * prompt on both the user page and the main fragment, with the chat client logged out too. The
 * second checks that by the time the view model's log-out reports success, the account provider
 * already reports no log-in.
 */
package com.dradenix.usercenter

import android.widget.TextView
import app.placeholder2.MJRouter
import app.request.ServedApp
import com.dradenix.account.data.AccountProvider
import com.dradenix.mjsleep.MainActivity
import com.dradenix.mjsleep.MainFragment
import com.dradenix.mjsleep.logIn
import com.dradenix.mjsleep.loggedInMain
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import com.dradenix.usercenter.viewmodule.UserInfoViewModel
import com.hyphenate.chat.EMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {

    @get:Rule
    val served = ServedApp()

    @Test
    fun theUserCentreShowsTheUserAndItsLogOutLeavesTheLogInHereAndOnTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val main = loggedInMain(served.server, "13800000003")
        val mainFragment = main.get().supportFragmentManager.findFragmentByTag(MainActivity.MAIN_FRAGMENT) as MainFragment
        // Clears the activities started while the main screen came up, so nextStartedActivity
        // below is the one the router starts.
        shadowOf(app).clearNextStartedActivities()

        MJRouter.instance.createRequest("user/userCenter").navigate(app)
        // Robolectric does not launch a started activity by itself, so the router's intent is
        // taken from the shadow and built into the page.
        val page = Robolectric.buildActivity(UserInfoActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val name = page.get().findViewById<TextView>(R.id.tv_nick_name)
        // A new user has no nickname yet, nor a signature: its hint is there to tap.
        waitUntil { name.text == app.getString(R.string.please_get_a_nickname) }
        // A positive width shows the signature view was laid out with its hint text.
        assertTrue(page.get().findViewById<TextView>(R.id.tv_sign).width > 0)

        page.get().findViewById<TextView>(R.id.tv_logout).performClick()
        waitUntil { name.text == app.getString(R.string.click_to_login) }
        assertEquals(false, page.get().findViewById<TextView>(R.id.tv_edit_info).isEnabled)
        assertFalse(EMClient.getInstance().isLoggedInBefore)
        assertEquals(app.getString(R.string.click_to_login), mainFragment.binding.tvMainNickName.text)
        page.pause().stop().destroy()
        main.pause().stop().destroy()
    }

    @Test
    fun whenTheLogOutReportsSuccessTheUserIsNoLongerLoggedIn() {
        setUpPhone(RuntimeEnvironment.getApplication())
        // The chat client is logged out first so the log-in below starts with no chat session.
        EMClient.getInstance().logout(true, null)
        logIn(served.server, "13800000004")
        assertTrue(AccountProvider.instance.isLoggedIn())

        var loggedInAtSuccess: Boolean? = null
        UserInfoViewModel().logout(object : AccountProvider.LogoutCallback {
            override fun onSuccess() {
                // Read inside onSuccess, so the log-in state must already be cleared when success
                // is reported, not only later.
                loggedInAtSuccess = AccountProvider.instance.isLoggedIn()
            }

            override fun onError(code: Int, error: String?) {}
        })
        waitUntil { loggedInAtSuccess != null }
        assertEquals(false, loggedInAtSuccess)
    }
}

/*
 * Runs the account-closing flow on the about page against the user-center server held by the
 * ServedApp rule. Before each test a phone is set up and an account is logged in by SMS code
 * through the real request classes; the login is then saved through the view model and awaited.
 * closeAccount taps close account and then confirm in the dialog. One test checks that the server
 * drops the account and the page hides the button. The other cuts the network and checks that a
 * tip appears, no request reaches the server and the session stays.
 */
package com.dradenix.settings

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.request.ServedApp
import app.util.ResourceUtils
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.usercenter.GetValidateCodeRequest
import com.dradenix.http.usercenter.LoginBySMSCodeRequest
import com.dradenix.http.usercenter.resp.LoginResultEntity
import com.dradenix.mjemotion.login.viewmodel.MJEMLoginViewModel
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import com.dradenix.tool.toast.MJTipView
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EmAboutActivityTest {

    @get:Rule
    val served = ServedApp()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        setUpPhone(app)
        // The code request comes first so that the server has a code to hand back for PHONE on the
        // next line.
        GetValidateCodeRequest(PHONE).executeSync()
        val login = LoginBySMSCodeRequest(PHONE, served.server.userCenter.smsCode(PHONE)).executeSync() as LoginResultEntity
        val model = MJEMLoginViewModel()
        model.saveLoginInfo(login, PHONE)
        // saveLoginInfo fetches the user info asynchronously, so the test waits until the view
        // model holds it.
        waitUntil { model.userInfoResult.value != null }
    }

    /** Taps close account on the about page and confirms it in the dialog. */
    private fun closeAccount(): EmAboutActivity {
        val about = Robolectric.buildActivity(EmAboutActivity::class.java).setup().get()
        // The click guard is reset before each tap because the two taps come back to back and the
        // second would otherwise be dropped.
        ResourceUtils.lastClickTime = 0
        about.findViewById<View>(R.id.tv_logout).performClick()
        ResourceUtils.lastClickTime = 0
        // The latest dialog is the confirmation opened by the previous tap.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        return about
    }

    @Test
    fun closingTheAccountEndsTheSession() {
        val about = closeAccount()
        waitUntil { !AccountProvider.instance.isLoggedIn() }
        // The account must be gone on the server, not only logged out locally.
        assertNull(served.server.userCenter.accounts[PHONE])
        waitUntil { about.findViewById<View>(R.id.tv_logout).visibility == View.GONE }
    }

    @Test
    fun withNoNetworkNothingIsSent() {
        // With no active network the flow must stop before sending anything.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        MJTipView.showing = false
        closeAccount()
        // Advancing the main looper by 600 ms lets the posted tip toast be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val tip = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text_view_message)
        assertEquals(app.getString(R.string.network_connect_fail), tip.text.toString())
        // A null count means the user endpoint was never called.
        assertNull(served.server.callCounts["/em-server/user"])
        assertTrue(AccountProvider.instance.isLoggedIn())
    }

    private companion object {
        /**
         * The same number is used for the code request, the login and the lookup in the server's
         * accounts.
         */
        const val PHONE = "13800000021"
    }
}

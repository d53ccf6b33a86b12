package com.dradenix.usercenter

import android.widget.TextView
import app.placeholder2.MJRouter
import app.request.ServedApp
import com.dradenix.account.data.AccountProvider
import com.dradenix.mjsleep.logIn
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import com.dradenix.usercenter.viewmodule.UserInfoViewModel
import com.hyphenate.chat.EMClient
import org.junit.Assert.assertEquals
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
    fun theUserCentreShowsTheUserAndOffersTheLogInOnceLoggedOut() {
        val app = RuntimeEnvironment.getApplication()
        setUpPhone(app)
        EMClient.getInstance().logout(true, null)
        logIn(served.server, "13800000003")

        MJRouter.instance.createRequest("user/userCenter").navigate(app)
        val page = Robolectric.buildActivity(UserInfoActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val name = page.get().findViewById<TextView>(R.id.tv_nick_name)
        // A new user has no nickname yet.
        waitUntil { name.text == app.getString(R.string.please_get_a_nickname) }

        // Log out, as the info page does, and come back.
        UserInfoViewModel().logout(object : AccountProvider.LogoutCallback {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
        })
        waitUntil { !AccountProvider.instance.isLoggedIn() }
        page.pause().resume()
        waitUntil { name.text == app.getString(R.string.click_to_login) }
        assertEquals(false, page.get().findViewById<TextView>(R.id.tv_edit_info).isEnabled)
        page.pause().stop().destroy()
    }
}

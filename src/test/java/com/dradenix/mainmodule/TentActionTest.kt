/*
 * Runs a pat between two campers end to end: one account sits in tent 0, the other sets a
 * nickname, sits in tent 1, opens the main screen, taps the other camper's tent and pats from the
 * popup. Then the first account logs in on a fresh main screen and must find the pat in the
 * message bar. Both accounts share one IM client and one server, so each switch of user logs the
 * client out first.
 */
package com.dradenix.mainmodule

import android.view.View
import app.huanxin.message.TentInfoManager
import app.request.ServedApp
import app.util.ResourceUtils
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.mjsleep.MainActivity
import com.dradenix.mjsleep.MainFragment
import com.dradenix.mjsleep.logIn
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.shown
import com.dradenix.mjsleep.waitUntil
import com.dradenix.preferences.ProcessPrefer
import com.hyphenate.chat.EMClient
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TentActionTest {

    @get:Rule
    val served = ServedApp()

    private fun sit(tentId: String) {
        // sit returns only once campEventLiveData has a value, so the seat is taken before the
        // next user logs in.
        val model = MainGlobalViewModel().apply { bindTent(tentId) }
        waitUntil { model.campEventLiveData.value != null }
    }

    private fun mainFragment(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag(MainActivity.MAIN_FRAGMENT) as MainFragment

    @Test
    fun aPatFromTheTentPopupReachesTheOtherCampersMessageBar() {
        setUpPhone(RuntimeEnvironment.getApplication())
        // Starts from no IM user, whatever an earlier test left logged in.
        EMClient.getInstance().logout(true, null)
        logIn(served.server, "13800000002")
        sit("0")
        logIn(served.server, "13800000001")
        // What the info page (user/info_setting) keeps.
        ProcessPrefer().setString(ProcessPrefer.KeyConstant.NICK_NAME, "小熊")
        sit("1")

        val first = Robolectric.buildActivity(MainActivity::class.java)
        val scene = mainFragment(first.shown()).childFragmentManager.findFragmentByTag("f0") as MainSceneFragment
        val other = scene.binding.campView.mTentTop
        // The top tent's user info arrives asynchronously; the click waits until it is there.
        waitUntil { other.tentUserInfo != null }
        // lastClickTime is reset before each click so an earlier click does not make ResourceUtils
        // treat this one as too soon.
        ResourceUtils.lastClickTime = 0
        other.performClick()
        waitUntil { scene.campAdapter?.popupWindow?.isShowing == true }
        ResourceUtils.lastClickTime = 0
        scene.campAdapter!!.binding.ivPat.performClick()
        // The popup is dismissed before the activity is torn down.
        scene.campAdapter!!.popupWindow.dismiss()
        first.pause().stop().destroy()

        // The other camper logs in on the main screen (not laid out in a window: once shown, its
        // song name scrolls for ever) and finds the pat in the message bar.
        EMClient.getInstance().logout(true, null)
        // The bar is looked up before logIn, so the wait below proves the bar reacts to a login
        // after the screen is already resumed.
        val second = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        val bar = mainFragment(second.get()).binding.messageBarView
        logIn(served.server, "13800000002")
        waitUntil { bar.visibility == View.VISIBLE }
        // The single interaction carries the nickname set before the pat.
        assertEquals("\"小熊\"拍了你一下", TentInfoManager.instance.getInteractionList()!!.single().msg)
        second.pause().stop().destroy()
    }
}

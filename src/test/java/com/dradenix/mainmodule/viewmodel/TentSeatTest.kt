/*
 * Drives the camp's tent seats through the view models against the server of the ServedApp rule.
 * Each camper logs in by SMS code, and the session is kept in ProcessPrefer. Every bind or seat
 * query builds a fresh view model and waits on its LiveData, so each answer comes from that call.
 * The tests cover two campers sharing a row, a taken seat being refused, an overtime seat given up
 * once acknowledged, and chosen widgets that TentView draws from downloaded, unpacked material.
 */
package com.dradenix.mainmodule.viewmodel

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import com.dradenix.http.tent.bean.TentStylesBean
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.view.tent.TentView
import com.dradenix.mjemotion.huanxin.EMMaterialResourcesDownloadUnzipManager
import com.google.gson.Gson
import com.dradenix.mjsleep.MainActivity
import com.dradenix.mjsleep.MainFragment
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.shown
import com.dradenix.mjsleep.waitUntil
import org.robolectric.RuntimeEnvironment
import java.io.File
import androidx.lifecycle.LiveData
import app.huanxin.message.TentInfoManager
import app.request.ServedApp
import g.a.a.viewmodel.CampEventMessage
import com.dradenix.http.tent.bean.TentSeatsInfoResp
import com.dradenix.http.usercenter.GetValidateCodeRequest
import com.dradenix.http.usercenter.LoginBySMSCodeRequest
import com.dradenix.http.usercenter.resp.LoginResultEntity
import com.dradenix.preferences.ProcessPrefer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TentSeatTest {

    @get:Rule
    val served = ServedApp()

    /** Logs [phone] in and keeps its session, as the log-in pages do; returns its sns id. */
    private fun logIn(phone: String): String {
        // Asks for a code first, so the server has issued one that smsCode can return for the
        // log-in request.
        GetValidateCodeRequest(phone).executeSync()
        val login = LoginBySMSCodeRequest(phone, served.server.userCenter.smsCode(phone)).executeSync() as LoginResultEntity
        ProcessPrefer().setString(ProcessPrefer.KeyConstant.SESSION_ID, login.session_id)
        ProcessPrefer().setString(ProcessPrefer.KeyConstant.SNS_ID, login.sns_id)
        return login.sns_id
    }

    private fun <T> answer(data: LiveData<T>): T {
        // waitUntil fails after ten seconds, so the !! below only runs on a posted value.
        waitUntil { data.value != null }
        return data.value!!
    }

    /**
     * A new MainGlobalViewModel per call starts with empty LiveData, so answer cannot return an
     * earlier bind's event.
     */
    private fun bind(tentId: String): CampEventMessage =
        answer(MainGlobalViewModel().apply { bindTent(tentId) }.campEventLiveData)

    /** The row of three seats from seat [first], as the stand-in holds them. */
    private fun seats(first: Int): List<TentSeatsInfoResp.TentSeat> =
        answer(EmMainViewModel().apply { getTentSeatsInfo(first, 3) }.tentSeatsInfoLiveData).data.seats

    @Test
    fun twoCampersSeeEachOtherAndATakenSeatIsRefused() {
        val first = logIn("13800000001")
        assertEquals(CampEventTag.CAMP_EVENT_BIND_TENT, bind("4").tag)
        assertEquals(4, TentInfoManager.instance.tentUser!!.seatNum)
        assertEquals("4", TentInfoManager.instance.seatNumber)

        logIn("13800000002")
        // A swipe on the main screen to the second camp page shows seats 3 to 5, the first camper in 4.
        setUpPhone(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java)
        val fragment = main.shown().supportFragmentManager.findFragmentByTag(MainActivity.MAIN_FRAGMENT) as MainFragment
        // Dragging left by 60% of the page width passes the halfway point, so the pager settles on
        // the next page, which the wait below finds as f1.
        fragment.binding.viewPager.run { beginFakeDrag(); fakeDragBy(-width * 0.6f); endFakeDrag() }
        waitUntil { fragment.childFragmentManager.findFragmentByTag("f1") != null }
        val camp = (fragment.childFragmentManager.findFragmentByTag("f1") as MainSceneFragment).binding.campView
        waitUntil { camp.mTentLeft.tentUserInfo != null }
        assertEquals(listOf("3", "4", "5"), listOf(camp.mTentTop, camp.mTentLeft, camp.mTentBottom).map { it.mTentId })
        assertEquals(first, camp.mTentLeft.tentUserInfo.snsId)
        main.pause().stop().destroy()
        // Seat 4 is still held by the first camper, so this bind answers with the bind tag but
        // carries the refusal text as its description.
        val refused = bind("4")
        assertEquals(CampEventTag.CAMP_EVENT_BIND_TENT, refused.tag)
        assertEquals("该帐篷已有人入住，换一个吧", refused.description)
        // One key: the first free seat.
        bind("-2")
        assertEquals(0, TentInfoManager.instance.tentUser!!.seatNum)
        // Switch, then leave.
        bind("5")
        // seats(3) returns seats 3, 4 and 5: seat 3 is empty, 4 holds the first camper and 5 holds
        // the second after the switch. seats(0)[0] then shows seat 0 freed by that switch.
        assertEquals(listOf(null, first, TentInfoManager.instance.tentUser!!.snsId), seats(3).map { it.tentUser?.snsId })
        assertEquals(null, seats(0)[0].tentUser)
        // Binding "-1" answers with the unbind tag and clears tentUser. Seat 5 is empty again,
        // while seat 4 keeps the first camper.
        assertEquals(CampEventTag.CAMP_EVENT_UNBIND_TENT, bind("-1").tag)
        assertNull(TentInfoManager.instance.tentUser)
        assertEquals(listOf(null, first, null), seats(3).map { it.tentUser?.snsId })
    }

    @Test
    fun anOvertimeTentIsGivenUpOnceAcknowledged() {
        logIn("13800000001")
        bind("7")
        // A seat life of 0 ms makes the seat just bound in tent 7 overtime at once.
        served.server.tents.seatLifeMillis = 0
        // Queried with 0, the status reads 2. Queried with 1, it reads 0 and the seat is released:
        // seats(6)[1] is seat 7, now without a user.
        val status = EmMainViewModel().apply { getUserTentStatusInfo(0) }.tentConfigInfoLiveData
        assertEquals(2, answer(status).data.person.status)
        val acknowledged = EmMainViewModel().apply { getUserTentStatusInfo(1) }.tentConfigInfoLiveData
        assertEquals(0, answer(acknowledged).data.person.status)
        assertEquals(null, seats(6)[1].tentUser)
    }

    @Test
    fun theChosenWidgetsAreKeptAndTheTentShowsThemFromTheUnpackedMaterial() {
        logIn("13800000001")
        bind("1")
        // The material answer must carry isUpdate 1. Its sourceInfo is then downloaded and
        // unpacked, and tent/green.png is the file the widgets below pick.
        val material = answer(EmMainViewModel().apply { getTentMaterialRes() }.tentMaterialResLiveData)
        assertEquals(1, material.data.isUpdate)
        EMMaterialResourcesDownloadUnzipManager.getInstance().startDownloadApp(material.data.sourceInfo)
        val unpacked = File(EMMaterialResourcesDownloadUnzipManager.getUnzipDir(), "tent/green.png")
        waitUntil { unpacked.exists() }

        val widgets = listOf(TentStylesBean().apply { type = "tent"; style = "green" },
            TentStylesBean().apply { type = "postures"; style = "blue" })
        // The widget list goes to seat 1 as JSON of TentStylesBean. The wait then polls seat 1
        // until its user's base field is filled.
        EmMainViewModel().modifyTentInfo("1", Gson().toJson(widgets))
        waitUntil { !seats(0)[1].tentUser?.base.isNullOrEmpty() }
        val seat = seats(0)[1]
        // TentView gets the seat as read back from the server, so it draws from the stored widget
        // list.
        val tent = TentView(RuntimeEnvironment.getApplication())
        tent.bindSeat(seat)
        // The layers drawn from the unpacked pictures, not the empty tent.
        val picture = (tent.drawable as BitmapDrawable).bitmap
        assertEquals(BitmapFactory.decodeFile(unpacked.path).width, picture.width)
    }
}

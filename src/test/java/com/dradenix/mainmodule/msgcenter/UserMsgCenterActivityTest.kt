package com.dradenix.mainmodule.msgcenter

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.huanxin.message.TentInfoManager
import com.dradenix.mainmodule.R
import com.dradenix.mjemotion.huanxin.HXInteractionTag
import com.dradenix.mjsleep.setUpPhone
import com.hyphenate.chat.EMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserMsgCenterActivityTest {

    @Test
    fun aPatFromAnotherCamperIsListedInTheMessageCentre() {
        setUpPhone(RuntimeEnvironment.getApplication())
        val im = EMClient.getInstance()
        im.logout(true, null)
        im.createAccount("camper-a", "a")
        im.createAccount("camper-b", "b")
        im.login("camper-a", "a", null)
        TentInfoManager.instance.sendInteraction("camper-b", HXInteractionTag.PAT, "小熊")
        im.logout(true, null)
        im.login("camper-b", "b", null)

        val controller = Robolectric.buildActivity(UserMsgCenterActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val list = controller.get().findViewById<RecyclerView>(R.id.msg_list)
        // The header row, then the pat.
        assertEquals(2, list.adapter!!.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        val title = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_title)
        assertTrue(title.text.contains("小熊"))
        controller.pause().stop().destroy()
        im.logout(true, null)
    }
}

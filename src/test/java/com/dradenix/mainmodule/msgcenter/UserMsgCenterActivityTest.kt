/*
 * Sends interactions between two IM accounts on one client, logging out and in to switch sides,
 * then opens UserMsgCenterActivity as the receiver and counts the list rows. The second test sends
 * a hug whose data attribute is cut-off JSON before a pat, and the list must still show only the
 * header and the pat.
 */
package com.dradenix.mainmodule.msgcenter

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.huanxin.message.TentInfoManager
import com.dradenix.mainmodule.R
import com.dradenix.mjemotion.huanxin.HXInteractionTag
import com.dradenix.mjsleep.setUpPhone
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMMessage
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
        // Logs out first so the new accounts and login start from no current user.
        im.logout(true, null)
        im.createAccount("camper-a", "a")
        im.createAccount("camper-b", "b")
        im.login("camper-a", "a", null)
        // Sent while camper-a is logged in; the receiver sees it only after logging in as
        // camper-b.
        TentInfoManager.instance.sendInteraction("camper-b", HXInteractionTag.PAT, "小熊")
        im.logout(true, null)
        im.login("camper-b", "b", null)

        val controller = Robolectric.buildActivity(UserMsgCenterActivity::class.java).setup()
        // Runs what the activity posted to the main looper, so the list is filled before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        val list = controller.get().findViewById<RecyclerView>(R.id.msg_list)
        // The header row, then the pat.
        assertEquals(2, list.adapter!!.itemCount)
        // The RecyclerView is not in a window, so it is measured and laid out by hand to create
        // the view holder for row 1.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        val title = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_title)
        assertTrue(title.text.contains("小熊"))
        controller.pause().stop().destroy()
        // Logs out so the next test starts with no IM user.
        im.logout(true, null)
    }

    @Test
    fun aHugWithBrokenDataLeavesThePatListed() {
        setUpPhone(RuntimeEnvironment.getApplication())
        val im = EMClient.getInstance()
        im.logout(true, null)
        im.createAccount("camper-c", "c")
        im.createAccount("camper-d", "d")
        im.login("camper-c", "c", null)
        val hug = EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
        hug.addBody(EMCustomMessageBody(HXInteractionTag.HUG.tag))
        hug.to = "camper-d"
        // The data attribute is cut-off JSON, so the hug cannot be parsed and is left out, while
        // the pat sent after it must still be listed.
        hug.setAttribute("data", "{\"user\":")
        im.chatManager().sendMessage(hug)
        TentInfoManager.instance.sendInteraction("camper-d", HXInteractionTag.PAT, "小熊")
        im.logout(true, null)
        im.login("camper-d", "d", null)

        val controller = Robolectric.buildActivity(UserMsgCenterActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The header row, then the pat.
        assertEquals(2, controller.get().findViewById<RecyclerView>(R.id.msg_list).adapter!!.itemCount)
        controller.pause().stop().destroy()
        // Logs out so no IM user is left for the next test.
        im.logout(true, null)
    }
}

/*
 * When the message bar is closed, marks each interaction in TentInfoManager's list as read, then
 * dismisses the bar.
 */
package app.init

import app.huanxin.message.TentInfoManager
import com.dradenix.mainmodule.view.pelvidex.MessageBarView
import com.dradenix.mjsleep.MainFragment

class MessageBarListener(
        private val fragment: MainFragment
) : MessageBarView.CloseCallback {

    override fun onClose() {
        fragment.globalViewModel.markInteractionsRead(
                TentInfoManager.instance.getInteractionList()
        )
        fragment.dismissMessageBar()
    }
}

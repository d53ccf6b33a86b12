package app.init

import app.huanxin.message.InteractionCallback
import com.dradenix.mainmodule.viewmodel.MainEventTag
import com.dradenix.mjemotion.huanxin.entity.EMHXInteractionInfo
import com.dradenix.mjsleep.MainActivity

/**
 * Receives interaction info and asks the
 * main page to update its message bar.
 */
class InteractionInfoListener(
        private val activity: MainActivity
) : InteractionCallback {

    /**
     * The interaction details are not read; any interaction posts the refresh event.
     */
    override fun onInteraction(interactionInfo: EMHXInteractionInfo) {
        activity.mainGlobalViewModel.postMainEvent(MainEventTag.MAIN_EVENT_UPDATE_MESSAGE_BAR)
    }
}

/*
 * Reacts to camp events on the main fragment, choosing an action by the ordinal of the event tag
 * rather than by its name. Depending on the ordinal, it opens the seat page, the user settings or
 * the one-key tent choice, or it refreshes the scene and tent entrance. For ordinal 3 with a
 * description, it shows a non-cancelable hint dialog whose only button is handled by
 * DismissDialogListener.
 */
package app.init

import g.a.a.viewmodel.CampEventMessage
import app.dialog.type.BasicDialogType
import app.huanxin.message.TentInfoManager
import com.dradenix.mjsleep.MainFragment
import com.dradenix.mjsleep.R
import androidx.lifecycle.Observer

/**
 * Observer handling camp page events on the main fragment.
 */
class CampStateObserver(
        private val fragment: MainFragment
) : Observer<CampEventMessage> {

    override fun onChanged(message: CampEventMessage) {
        // event tags by ordinal
        when (message.tag.ordinal) {
            // Ordinal 0 navigates only when the view model has a non-empty current tent id; a null
            // or empty id does nothing.
            0 -> {
                val tentId = fragment.globalViewModel.getCurrentTentId()
                if (!tentId.isNullOrEmpty()) {
                    fragment.gotoSeatPage(tentId)
                }
            }
            1 -> fragment.openUserInfoSetting()
            2 -> fragment.oneKeyChooseTent()
            // Ordinal 3 branches on the description: if it is null or empty, navigate by the
            // stored seat number and update the entrance; if it has text, refresh the scene and
            // show that text in a dialog.
            3 ->
                if (message.description.isNullOrEmpty()) {
                    val tentId = TentInfoManager.instance.seatNumber
                    if (!tentId.isNullOrEmpty()) {
                        fragment.gotoSeatPage(tentId)
                    }
                    fragment.updateTentEntrance()
                } else {
                    fragment.refreshCurrentScene()
                    val dialogBuilder = BasicDialogType.DialogBuilder(fragment.activity!!)
                    with(dialogBuilder) {
                        setTitle(R.string.hint)
                        // Inside with, the bare name message still means the observer's parameter,
                        // so this. is needed to set the builder's message field.
                        this.message = message.description
                        cancelable = false
                        canceledOnTouchOutside = false
                        iconResId = 1
                        positiveText = fragment.getString(R.string.str_i_know)
                        positiveListener = DismissDialogListener
                        show()
                    }
                }
            4 -> {
                fragment.refreshCurrentScene()
                fragment.updateTentEntrance()
            }
            else -> {}
        }
    }
}

package app.init

import g.a.a.viewmodel.CampEventMessage
import app.dialog.type.BasicDialogType
import app.huanxin.message.TentInfoManager
import com.dradenix.mjsleep.MainFragment
import com.dradenix.mjsleep.R
import j.p.z

/**
 * Observer handling camp page events on the main fragment.
 */
class CampStateObserver(
        private val fragment: MainFragment
) : z<CampEventMessage> {

    /**
     * Events are matched by tag ordinal, so the enum order must not change.
     */
    override fun onChanged(message: CampEventMessage) {
        // event tags by ordinal
        when (message.tag.ordinal) {
            // Uses the global view model's tent id; null or empty ids are skipped.
            0 -> {
                val tentId = fragment.globalViewModel.currentTentId
                if (!tentId.isNullOrEmpty()) {
                    fragment.checkSeatAndAction(tentId)
                }
            }
            1 -> fragment.openUserInfoSetting()
            2 -> fragment.onNickNameClick()
            // An empty description means a plain return to camp; otherwise the description is
            // shown in a blocking dialog.
            3 ->
                if (message.description.isNullOrEmpty()) {
                    val tentId = TentInfoManager.instance.tentId
                    if (!tentId.isNullOrEmpty()) {
                        fragment.checkSeatAndAction(tentId)
                    }
                    fragment.updateBackToCampText()
                } else {
                    fragment.refreshCurrentScene()
                    // The non-null assertion throws if the fragment has no activity at that
                    // moment.
                    val dialogBuilder = BasicDialogType.DialogBuilder(fragment.n()!!)
                    with(dialogBuilder) {
                        setTitle(R.string.hint)
                        this.message = message.description
                        cancelable = false
                        canceledOnTouchOutside = false
                        iconResId = 1
                        positiveText = fragment.G(R.string.str_i_know)
                        positiveListener = DismissDialogListener
                        show()
                    }
                }
            4 -> {
                fragment.refreshCurrentScene()
                fragment.updateBackToCampText()
            }
            else -> {}
        }
    }
}

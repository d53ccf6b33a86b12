/*
 * Button listener for a basic dialog that posts the one-key account bind tent camp event whichever
 * button is pressed. It does not dismiss the dialog itself.
 */
package app.rennorix

import app.dialog.type.BasicDialogType
import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.mainmodule.MainSceneFragment
import com.dradenix.mainmodule.viewmodel.CampEventTag

/**
 * 升级三方账户绑定监听器
 */
class UpdateBindListener(private val fragment: MainSceneFragment) : BasicDialogType.ButtonClickListener {
    override fun onAction(dialog: MJDialog<BasicDialogType.DialogBuilder>, which: ETypeAction) {
        fragment.mainGlobalViewModel.postCampEvent(CampEventTag.CAMP_EVENT_UPDATE_ONE_KEY_BIND_TENT)
    }
}

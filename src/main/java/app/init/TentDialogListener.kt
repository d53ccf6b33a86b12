package app.init

import app.dialog.type.BasicDialogType
import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.mjsleep.MainActivity

/**
 * Dismisses the dialog and sets the main view model state.
 */
class TentDialogListener(
        private val activity: MainActivity
) : BasicDialogType.ButtonClickListener {

    /**
     * The dialog is dismissed and main state is set to 1, whichever button was pressed.
     */
    override fun onAction(dialog: MJDialog<BasicDialogType.DialogBuilder>, action: ETypeAction) {
        dialog.dismiss()
        activity.emMainViewModel.getUserTentStatusInfo(1)
    }
}

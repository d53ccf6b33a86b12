package app.init

import app.dialog.type.BasicDialogType
import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction

/**
 * make the dialog dismiss
 *
 * used for dialogs from MainFragment.
 */
object DismissDialogListener : BasicDialogType.ButtonClickListener {
    /**
     * Only dismisses the dialog, for any action.
     */
    override fun onAction(dialog: MJDialog<BasicDialogType.DialogBuilder>, action: ETypeAction) {
        dialog.dismiss()
    }
}

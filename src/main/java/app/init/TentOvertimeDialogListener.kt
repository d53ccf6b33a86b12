package app.init

import app.dialog.type.BasicDialogType
import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction

/**
 * This is listener for tent overtime dialog,
 * when the button action is done, it dismisses
 * the dialog and sets the main viewmodel state.
 */
class TentOvertimeDialogListener(
    private val owner: TentConfigObserver
) : BasicDialogType.ButtonClickListener {

    /**
     * Every action dismisses the dialog and sets the fragment's main view model state to 1.
     */
    override fun onAction(dialog: MJDialog<BasicDialogType.DialogBuilder>, action: ETypeAction) {
        dialog.dismiss()
        owner.fragment.mainViewModel.getUserTentStatusInfo(1)
    }
}

package app.init

import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.mjsleep.MainFragment
import app.dialog.type.BasicDialogType

class DialogActionListener(private val fragment: MainFragment) : BasicDialogType.ButtonClickListener {
    override fun onAction(dialog: MJDialog<BasicDialogType.DialogBuilder>, which: ETypeAction) {
        // The leave-tent prompt's button unbinds the seat (tent id "-1" means leaving).
        fragment.globalViewModel.bindTent("-1")
    }
}

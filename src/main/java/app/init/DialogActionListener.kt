package app.init

import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.mjsleep.MainFragment
import app.dialog.type.ButtonClickListener
import app.dialog.type.DialogBuilder

class DialogActionListener(private val fragment: MainFragment) : ButtonClickListener {
    override fun onAction(dialog: MJDialog<DialogBuilder>, which: ETypeAction) {
        // Any button action resets the selected id to "-1".
        fragment.globalViewModel.setSelectedId("-1")
    }
}

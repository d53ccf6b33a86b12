package app.usercenter.ui

import app.dialog.type.BasicDialogType
import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.usercenter.UserInfoSettingActivity

/**
 * this is the button listener for the dialog
 * when event action occurs
 * start closed animation
 */
class LogoutDialogListener(
    private val activity: UserInfoSettingActivity
) : BasicDialogType.ButtonClickListener {
    /**
     * Every button action, whatever its type, starts the close animation.
     */
    override fun onAction(dialog: MJDialog<BasicDialogType.DialogBuilder>, which: ETypeAction) {
        activity.startCloseAnimation()
    }
}

/*
 * Handles confirmation of the logout dialog. It first posts a click event, then checks the
 * network. With a network, it shows the loading dialog and calls closeAccount on the activity's
 * view model. Without one, it only shows a network-failure toast.
 */
package app.about

import app.dialog.type.BasicDialogType
import app.eventlog.EventTask
import app.util.EventPoster
import app.util.ToastUtils

import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction
import com.dradenix.settings.EmAboutActivity
import com.dradenix.settings.R
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType

/**
 * Invoked when the user confirms logout in the about screen's dialog.
 */
class LogoutConfirmListener(private val activity: EmAboutActivity) : BasicDialogType.ButtonClickListener {

    /**
     * The `which` argument is never read, so every button routed here takes the same path.
     */
    override fun onAction(dialog: MJDialog<BasicDialogType.DialogBuilder>, which: ETypeAction) {
        // The event is posted before the network check, so it is recorded even when logout cannot
        // start.
        EventPoster.submitTask(EventTask(EVENT_TAG.INNO_EM_ABOUTUS_LOGOUT_CK, 1, null), ThreadType.EVENT, ThreadPriority.NORMAL)
        if (DeviceTool.isNetworkAvailable()) {
            // Call the interface to log out of the user account.
            EmAboutActivity.showLoadingDialog(activity)
            with(activity.viewModel()) {
                closeAccount()
            }
        } else {
            ToastUtils.showToast(activity.getString(R.string.network_connect_fail), 0)
        }
    }
}

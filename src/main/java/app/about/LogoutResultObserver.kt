/*
 * Handles the logout response in two steps. First it dismisses the activity's loading dialog if
 * that dialog is showing. It then branches: a null response shows a server-error toast, and any
 * response that is not OK shows its desc text. A successful response clears the session, shows a
 * toast, syncs push info, refreshes the logout button and posts a disabled EnabledFlag on
 * EventBus.
 */
package app.about

import androidx.lifecycle.Observer

import app.account.state.EnabledFlag
import app.push.sync.PushInfoSyncer
import app.util.ToastUtils

import com.dradenix.account.data.AccountProvider
import com.dradenix.requestcore.entity.MJBaseRespRc
import com.dradenix.settings.EmAboutActivity
import com.dradenix.settings.R

import org.greenrobot.eventbus.EventBus

/**
 * Reacts to the result of the logout request.
 */
class LogoutResultObserver(private val activity: EmAboutActivity) : Observer<MJBaseRespRc> {

    override fun onChanged(value: MJBaseRespRc?) {
        val dialog = activity.loadingDialog
        // The dismissal happens before the branch, so the dialog closes on every outcome,
        // including a null response.
        if (dialog?.isShowing == true) {
            activity.loadingDialog?.dismiss()
        }
        when {
            value == null -> ToastUtils.showToast(activity.getString(R.string.server_error), 0)
            // The null case is matched first, so value is non-null from here on.
            value.OK() -> {
                // Within the success branch, the session is cleared first, ahead of the push sync,
                // the button refresh and the EventBus post.
                AccountProvider.instance.clearSession()
                ToastUtils.showToast(activity.getString(R.string.about_logout_success), 0)
                PushInfoSyncer().syncPushInfo()
                EmAboutActivity.refreshLogoutBtn(activity)
                EventBus.getDefault().post(EnabledFlag(false))
            }

            else -> ToastUtils.showToast(value.desc, 0)
        }
    }
}

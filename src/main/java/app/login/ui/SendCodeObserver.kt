/*
 * Reacts to the reply for sending a code. Success shows the sent tip and starts the countdown. A
 * failed reply, or any value that is not a response, resets the reminder to a green resend prompt
 * and toasts. The failed reply also shows its desc as an error. The other case replaces the tip
 * with a send-failure message.
 */
package app.login.ui

import android.widget.Toast
import androidx.lifecycle.Observer
import app.util.ToastUtils
import com.dradenix.mjemotion.login.MJEMInputSnsCodeActivity
import com.dradenix.mjemotion.login.R
import com.dradenix.requestcore.entity.MJBaseRespRc

class SendCodeObserver<T>(private val activity: MJEMInputSnsCodeActivity) : Observer<T> {
    override fun onChanged(t: T) {
        if (t is MJBaseRespRc && t.OK()) {
            activity.binding.tvPoint.text = activity.codeSentTip
            MJEMInputSnsCodeActivity.startCountDownTimer(activity)
        } else if (t is MJBaseRespRc && !t.OK()) {
            activity.binding.tvRemind.run { text = activity.resources.getString(R.string.login_send_again) }
            MJEMInputSnsCodeActivity.setRemindViewColor(activity, R.color.green_00B086)
            ToastUtils.showToast(t.desc, Toast.LENGTH_SHORT)
            // The same desc is both toasted and passed to showError.
            t.let { MJEMInputSnsCodeActivity.showError(activity, it.desc) }
        } else {
            activity.binding.tvRemind.run {
                text = activity.resources.getString(R.string.login_send_again)
            }
            MJEMInputSnsCodeActivity.setRemindViewColor(activity, R.color.green_00B086)
            activity.binding.tvPoint.run {
                text = activity.getString(R.string.msg_verification_code_failed_to_sent)
            }
            ToastUtils.showResourceToast(R.string.network_exception)
        }
    }
}

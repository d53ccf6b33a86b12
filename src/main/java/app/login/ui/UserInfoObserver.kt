/*
 * Handles a user info value on the code input screen, and the loading dialog is always closed
 * first. An HxUserInfo is saved through the activity. Any other value posts a new UserModelStub on
 * the default EventBus and toasts a login failure. Both paths submit the same sign-in event on the
 * event thread, with param 0 on success and 1 otherwise.
 */
package app.login.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import app.eventlog.EventTask
import app.user.model.UserModelStub
import app.util.EventPoster
import app.util.ToastUtils
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mjemotion.login.MJEMInputSnsCodeActivity
import com.dradenix.mjemotion.login.R
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType

class UserInfoObserver<T>(private val activity: MJEMInputSnsCodeActivity) : Observer<T> {
    override fun onChanged(t: T) {
        activity.mLoadingDialog?.dismiss()
        if (t is HxUserInfo) {
            MJEMInputSnsCodeActivity.saveUserInfoSuccess(activity, t)
            EventPoster.submitTask(
                    EventTask(
                            EVENT_TAG.INNO_EM_SIGNIN_OK_ST,
                            2, Bundle(1).apply { putString("key_event_params", "0") }
                    ), ThreadType.EVENT, ThreadPriority.NORMAL
            )
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(UserModelStub())
            ToastUtils.showResourceToast(R.string.login_fail)
            EventPoster.submitTask(
                    EventTask(
                            EVENT_TAG.INNO_EM_SIGNIN_OK_ST,
                            2, Bundle(1).apply { putString("key_event_params", "1") }
                    ), ThreadType.EVENT, ThreadPriority.NORMAL
            )
        }
    }
}

/*
 * Handles a server reply on the login screen, and the loading dialog is closed first. A successful
 * reply opens the code input page with the entered mobile number. A failed reply toasts its desc.
 * Any other value, including null, is shown as a network error.
 */
package app.login.ui

import android.widget.Toast
import androidx.lifecycle.Observer
import app.placeholder2.MJRouter
import app.util.ToastUtils
import com.dradenix.mjemotion.login.MJEMLoginActivity
import com.dradenix.mjemotion.login.R
import com.dradenix.requestcore.entity.MJBaseRespRc

class LoginObserver<T>(private val activity: MJEMLoginActivity) : Observer<T> {
    override fun onChanged(t: T) {
        activity.mLoadingDialog?.dismiss()
        if (t is MJBaseRespRc && t.OK()) {
            MJRouter.getInstance()
                .createRequest("login/inputsnscode")
                .apply { extras.putString("mobile", MJEMLoginActivity.getInputMobile(activity)) }
                .navigate(activity)
        } else if (t is MJBaseRespRc && !t.OK()) {
            ToastUtils.showToast(t.desc, Toast.LENGTH_SHORT)
        } else {
            ToastUtils.showResourceToast(R.string.network_exception)
        }
    }
}

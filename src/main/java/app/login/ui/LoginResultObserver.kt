/*
 * Reacts to the login result. A successful LoginResultEntity goes to onLoginSuccess, and the
 * loading dialog is not closed here. Any other value closes the dialog, shows the entity's desc as
 * an error when there is an entity, and toasts a login failure.
 */
package app.login.ui

import androidx.lifecycle.Observer
import app.util.ToastUtils
import com.dradenix.http.usercenter.resp.LoginResultEntity
import com.dradenix.mjemotion.login.MJEMInputSnsCodeActivity
import com.dradenix.mjemotion.login.R

class LoginResultObserver<T>(private val activity: MJEMInputSnsCodeActivity) : Observer<T> {
    override fun onChanged(t: T) {
        if (t is LoginResultEntity && t.OK()) {
            MJEMInputSnsCodeActivity.onLoginSuccess(activity, t)
        } else {
            activity.mLoadingDialog?.dismiss()
            (t as? LoginResultEntity)?.let { MJEMInputSnsCodeActivity.showError(activity, it.desc) }
            ToastUtils.showResourceToast(R.string.login_fail)
        }
    }
}

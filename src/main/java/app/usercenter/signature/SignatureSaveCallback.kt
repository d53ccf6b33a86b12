/*
 * Handles the result of a signature update: on success it shows a confirmation toast and finishes
 * the signature edit activity; on error nothing happens.
 */
package app.usercenter.signature

import app.util.ToastUtils
import com.dradenix.usercenter.R
import com.dradenix.usercenter.setting.SignatureEditActivity
import com.dradenix.usercenter.viewmodule.UserInfoViewModel

class SignatureSaveCallback(
    private val activity: SignatureEditActivity
) : UserInfoViewModel.UpdateCallback {
    override fun onSuccess() {
        ToastUtils.showResourceToast(R.string.set_signature_ok)
        activity.finish()
    }

    override fun onError(i: Int?, errorString: String?) {
    }

}

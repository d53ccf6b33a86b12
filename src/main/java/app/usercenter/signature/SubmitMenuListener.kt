/*
 * Title bar action whose tap makes the signature edit activity submit the signature; i is handed
 * straight to ActionText.
 */
package app.usercenter.signature

import android.view.View
import com.dradenix.titlebar.MJTitleBar
import com.dradenix.usercenter.setting.SignatureEditActivity

class SubmitMenuListener(
    private val activity: SignatureEditActivity,
    i: Int
) : MJTitleBar.ActionText(i) {

    override fun onAction(view: View?) {
        activity.submitSignature()
    }
}

/*
 * Builds one login prompt dialog on first use and reuses it for later calls. Each call dismisses
 * the dialog if it is showing and then shows it again. The positive button opens login through
 * AccountProvider with the helper's context.
 */
package app.tent.ui

import android.app.Dialog
import android.content.Context
import app.dialog.type.BasicDialogType
import com.dradenix.account.data.AccountProvider
import com.dradenix.mainmodule.R

class LoginDialogHelper(val context: Context){
    var dialog: Dialog? = null
    fun showLoginDialog(){
        if (dialog == null) {
            dialog = BasicDialogType.DialogBuilder(context).apply {
                dismissOnClick = true
                setTitle(R.string.login_tip)
                setMessage(R.string.login_tip_content)
                setPositiveText(R.string.login_btn_positive)
                setNegativeText(R.string.login_btn_negative)
                positiveListener = BasicDialogType.ButtonClickListener { _, _ ->
                    AccountProvider.instance.navigateToLogin(this@LoginDialogHelper.context)
                }
            }.build()
        }

        // Because the dialog is cached, a second call while it is open restarts the same instance.
        if (dialog!!.isShowing){
            dialog!!.dismiss()
        }
        dialog!!.show()
    }
}

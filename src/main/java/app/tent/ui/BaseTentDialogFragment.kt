/*
 * Keeps tent dialogs from being dismissed by the back key or by touches outside them.
 */
package app.tent.ui

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

abstract class BaseTentDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState:Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        // The fragment flag is set here, and the dialog itself is made non-cancelable again when
        // onCreateDialog builds it.
        if (dialog != null) {
            dialog!!.setCancelable(false)
        }
    }
}

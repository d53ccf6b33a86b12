package app.tent.ui

import android.app.Dialog
import android.os.Bundle
import j.n.a.k_2

/**
 * Tent dialogs can only be closed by their own controls, never by back press or an outside tap.
 */
abstract class BaseTentDialogFragment : k_2() {

    override fun onCreateDialog(savedInstanceState:Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    public override fun S(savedInstanceState:Bundle?) {
        super.S(savedInstanceState)
        // These lines repeat the non-cancelable setting on what the base class keeps, so it holds
        // even if the dialog was created elsewhere.
        h0 = false
        if (m0 != null) {
            m0!!.setCancelable(false)
        }
    }
}

/*
 * Shows a message dialog that can be closed only through its positive button, which dismisses the
 * dialog, finishes this activity and routes to the main screen with a "from" extra naming this
 * activity.
 */
package com.dradenix.mjsleep

import android.os.Bundle
import com.dradenix.base.MJActivity
import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.type.ETypeAction
import app.dialog.type.BasicDialogType.ButtonClickListener
import app.dialog.type.BasicDialogType.DialogBuilder
import app.placeholder2.MJRouter

class ForceQuitActivity : MJActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogBuilder(this).run {
            setMessage(R.string.dialog_kicked_login_content)
            // With both flags off, back presses and outside touches cannot dismiss the dialog.
            cancelable = false
            canceledOnTouchOutside = false
            setPositiveText(R.string.dialog_agreement_know)
            positiveListener = object : ButtonClickListener {
                override fun onAction(dialog: MJDialog<*>, action: ETypeAction) {
                    dialog.dismiss()
                    finish()
                    MJRouter.instance.createRequest("mjemotion/mainActivity").apply {
                        extras.putString("from", "ForceQuitActivity")
                    }.navigate()
                }
            }
            show()
        }
    }
}

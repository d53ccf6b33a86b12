/*
 * Dismisses the given dialog, if it is still showing, when the observed lifecycle owner is
 * destroyed, so it does not outlive it.
 */
package com.dradenix.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dradenix.dialog.MJDialog

class ConfirmDialogLifecycleObserver(private val dialog: MJDialog<*>) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        if (dialog.isShowing)
            dialog.dismiss()
    }
}

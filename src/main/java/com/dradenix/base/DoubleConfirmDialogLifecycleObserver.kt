/*
 * When the observed lifecycle owner is destroyed, dismisses the wrapped dialog if it is still
 * showing, so it cannot outlive it.
 */
package com.dradenix.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dradenix.dialog.MJDialog

class DoubleConfirmDialogLifecycleObserver(private val dialog: MJDialog<*>) : DefaultLifecycleObserver{
    override fun onDestroy(owner: LifecycleOwner) {
        if (dialog.isShowing)
            dialog.dismiss()
    }
}

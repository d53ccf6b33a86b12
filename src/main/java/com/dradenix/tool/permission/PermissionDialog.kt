/*
 * Shows the open-permission layout in a dialog whose width comes from a dimension resource and
 * whose height wraps its content, on a transparent window background.
 */
package com.dradenix.tool.permission

import android.app.Dialog
import android.content.Context
import android.view.WindowManager

import app.base.common.databinding.DialogOpenPermissionBinding

import com.dradenix.tool.DeviceTool
import com.dradenix.tool.R

class PermissionDialog(context: Context) : Dialog(context) {
    lateinit var viewBinding: DialogOpenPermissionBinding
    init {
        viewBinding = DialogOpenPermissionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        window?.apply {
            attributes?.apply {
                width = DeviceTool.getDimension(R.dimen.x269).toInt()
                height = WindowManager.LayoutParams.WRAP_CONTENT
                // The changed attributes are written back with setAttributes so the new width and
                // height apply to the window.
                window?.setAttributes(this)
            }
        }
        window?.setBackgroundDrawableResource(R.drawable.d_transparent)
    }
}

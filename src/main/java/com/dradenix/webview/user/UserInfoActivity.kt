/*
 * Shows a grant prompt for a partner named by intent extras and returns the user's choice as the
 * activity result. When the user accepts, it records the partner through UserPermissionViewModel.
 */
package com.dradenix.webview.user

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.ImageLoader
import app.util.ResourceUtils
import app.web.permission.UserPermissionViewModel
import app.webview.binding.DialogViewBinding
import com.dradenix.base.MJActivity
import com.dradenix.webview.R

class UserInfoActivity : MJActivity(),View.OnClickListener {
    /**
     * The ViewModel is created only on the first accept click.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(UserPermissionViewModel::class.java)
    }

    private lateinit var binding: DialogViewBinding
    private var partnerId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogViewBinding.bind(layoutInflater.inflate(R.layout.activity_user_info_grant,null,false))
        setContentView(binding.root)
        // A missing or empty partner_id closes the screen before any listeners are set, so the
        // buttons are never wired.
        val partnerId = intent.getStringExtra("partner_id")
        if (partnerId.isNullOrEmpty()){
            finish()
            return
        }
        this.partnerId = partnerId
        val icon = intent.getStringExtra("partner_icon")
        val instruction = intent.getStringExtra("partner_instructions")
        // A blank or missing icon URL keeps the layout's own image. Otherwise the URL is loaded,
        // with the default drawable passed to the loader.
        if (!icon.isNullOrBlank()) {
            ImageLoader.loadImageUrl(binding.thirdIconView,icon, R.drawable.default_third_app_icon)
        }
        binding.instructionView.text = instruction
        binding.negativeView.setOnClickListener(this)
        binding.positiveView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicks with no view, or clicks that ResourceUtils.isClickAllowed rejects, do nothing.
        if (v == null || !ResourceUtils.isClickAllowed()) return
        when(v){
            binding.negativeView -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            binding.positiveView -> {
                // The partner is recorded before RESULT_OK is set and the activity finishes.
                viewModel.addGrantedPartners(partnerId)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun useDefaultPendingTransition(): Boolean {
        return false
    }
}

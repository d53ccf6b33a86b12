/*
 * First login step. It takes a phone number, requires the agreement box to be ticked, and asks
 * MJEMLoginViewModel to send a code. Back, clear and checkbox handling are separate listener
 * classes given this activity. The companion exposes the stripped number and error clearing as
 * static calls, and the outcome of the code request arrives through the validateCodeResult
 * observer.
 */
package com.dradenix.mjemotion.login

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.dialog.type.LoadingDialog
import app.login.PhoneTextWatcher
import app.login.ui.BackClickListener
import app.login.ui.ClearInputClickListener
import app.login.ui.LoginObserver
import app.login.ui.TreatyCheckListener
import app.login.ui.TreatyTipAnimatorListener
import com.dradenix.dialog.MJDialog
import com.dradenix.mjemotion.login.databinding.ActivityEmLoginBinding
import com.dradenix.mjemotion.login.viewmodel.MJEMLoginViewModel

/**
 * 手机号登录页: the number and the agreement box lead to the SMS code page (route login/inputsnscode).
 */
class MJEMLoginActivity : MJEMBaseLoginActivity(), View.OnClickListener {

    lateinit var binding: ActivityEmLoginBinding
    /**
     * The same view as binding.views.inputField, set in onCreate.
     */
    var inputEditText: EditText? = null
    var mLoadingDialog: MJDialog<*>? = null
    private lateinit var viewModel: MJEMLoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(MJEMLoginViewModel::class.java)
        with(binding.views) {
            inputEditText = inputField
            titleBar.setOnClickBackListener(BackClickListener(this@MJEMLoginActivity))
            clearButton.setOnClickListener(ClearInputClickListener(this@MJEMLoginActivity))
            // The watcher gets the field, the submit text and the clear button together.
            inputField.addTextChangedListener(PhoneTextWatcher(inputField, submitText, clearButton))
            submitText.setOnClickListener(this@MJEMLoginActivity)
        }
        binding.cbTreaty.setOnCheckedChangeListener(TreatyCheckListener(this))
        // Only the code-request result is observed on this page.
        viewModel.validateCodeResult.observe(this, LoginObserver(this))
    }

    override fun onClick(v: View) {
        // 未勾选协议：抖动协议栏并提示，不请求验证码
        if (!binding.cbTreaty.isChecked) {
            // Offsets in pixels shrink through 20, -20, 10, -10 and end at 0 over 400 ms, so the
            // row comes to rest where it started.
            ObjectAnimator.ofFloat(binding.treatyLayout, View.TRANSLATION_X, 0f, 20f, -20f, 10f, -10f, 0f).apply {
                duration = 400
                addListener(TreatyTipAnimatorListener(this@MJEMLoginActivity))
                start()
            }
            return
        }
        // The dialog appears before the request and is kept in mLoadingDialog.
        mLoadingDialog = LoadingDialog.LoadingParams(this).build().apply { show() }
        // The number is sent with its spaces removed; no format check is made here.
        viewModel.getValidateCode(getInputMobile(this))
    }

    /**
     * getInputMobile turns "138 0013 8000" into "13800138000".
     */
    companion object {
        /** The number as typed, without the spaces that PhoneTextWatcher puts in. */
        @JvmStatic
        fun getInputMobile(activity: MJEMLoginActivity): String =
            activity.binding.views.inputField.text.toString().replace(" ", "")

        @JvmStatic
        fun clearErrorView(activity: MJEMLoginActivity) {
            // Hides the tv_agree view, which LayoutViewHolder holds as agreementText.
            activity.binding.views.agreementText.visibility = View.GONE
        }
    }
}

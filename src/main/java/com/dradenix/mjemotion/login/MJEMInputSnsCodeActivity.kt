/*
 * Runs the second login step. It shows which number the code went to, starts a 60 s resend
 * countdown at once, and submits the typed code through MJEMLoginViewModel. Observers on the view
 * model's three results are given this activity and call back into the companion functions, which
 * are @JvmStatic so they can be called as static methods. countDownTimer is non-null only while a
 * countdown runs, and resending is allowed only when it is null.
 */
package com.dradenix.mjemotion.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.annotation.ColorRes
import androidx.lifecycle.ViewModelProvider
import app.core.bus.EventBus
import app.dialog.type.LoadingDialog
import app.drawable.AlphaStateDrawable
import app.login.ui.CodeInputWatcher
import app.login.ui.LoginResultObserver
import app.login.ui.SendCodeObserver
import app.login.ui.UserInfoObserver
import app.user.model.UserInfoHolder
import com.dradenix.dialog.MJDialog
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.http.usercenter.resp.LoginResultEntity
import com.dradenix.mjemotion.login.databinding.ActivityEmInputSnsCodeBinding
import com.dradenix.mjemotion.login.viewmodel.MJEMLoginViewModel
import com.dradenix.tool.DeviceTool

/**
 * 验证码登录页: the code sent to the number from the phone page logs the user in; the view model
 * then sets up the IM account and the page posts UserInfoHolder.
 */
class MJEMInputSnsCodeActivity : MJEMBaseLoginActivity(), View.OnClickListener {

    lateinit var binding: ActivityEmInputSnsCodeBinding
    /**
     * Loading dialog shown when the login request is sent.
     */
    var mLoadingDialog: MJDialog<*>? = null
    /**
     * Built once in onCreate from the number.
     */
    lateinit var codeSentTip: String
    private lateinit var viewModel: MJEMLoginViewModel
    /**
     * Taken from the "mobile" extra and empty if it is absent; both resend and login use it.
     */
    private var mobile = ""
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmInputSnsCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // ViewModelProvider hands back the same view model across configuration changes of this
        // activity.
        viewModel = ViewModelProvider(this).get(MJEMLoginViewModel::class.java)
        mobile = intent.getStringExtra("mobile") ?: ""
        // A missing extra gives the tip an empty number.
        codeSentTip = getString(R.string.login_code_sent_tip, mobile)
        with(binding) {
            titleBar.setOnClickBackListener { onBackPressed() }
            etCode.addTextChangedListener(CodeInputWatcher(this@MJEMInputSnsCodeActivity))
            ivInputClear.setOnClickListener(this@MJEMInputSnsCodeActivity)
            tvRemind.setOnClickListener(this@MJEMInputSnsCodeActivity)
            tvActionLogin.setOnClickListener(this@MJEMInputSnsCodeActivity)
        }
        // Observers are tied to this activity's lifecycle, so they stop when it is destroyed.
        viewModel.validateCodeResult.observe(this, SendCodeObserver(this))
        viewModel.loginResult.observe(this, LoginResultObserver(this))
        viewModel.userInfoResult.observe(this, UserInfoObserver(this))
        // 手机号页已发送验证码
        binding.tvPoint.text = codeSentTip
        // Blocks resend for the first 60 s after the page opens.
        startCountDownTimer(this)
    }

    override fun onClick(v: View) {
        when (v) {
            // Setting empty text still passes through CodeInputWatcher.
            binding.ivInputClear -> binding.etCode.setText("")
            // 倒计时结束后重新发送
            binding.tvRemind -> if (countDownTimer == null) {
                // A tap during the countdown does nothing, because the timer stays non-null until
                // onFinish clears it.
                viewModel.getValidateCode(mobile)
            }
            binding.tvActionLogin -> {
                // The dialog appears before the request. The code is then sent as typed, with no
                // length check here.
                mLoadingDialog = LoadingDialog.LoadingParams(this).build().apply { show() }
                viewModel.loginBySnsCode(mobile, binding.etCode.text.toString())
            }
        }
    }

    fun onInputChanged() {
        // Hides an earlier error as soon as the input changes.
        binding.tvError.visibility = View.GONE
    }

    fun updateLoginButton(enabled: Boolean) {
        binding.tvActionLogin.background = if (enabled) {
            // Only the background changes here; the view's enabled flag is not touched.
            AlphaStateDrawable(R.drawable.em_bg_btn_green, 1)
        } else {
            DeviceTool.getDrawable(R.drawable.em_bg_btn_gray)
        }
    }

    override fun onDestroy() {
        // Cancelling keeps onTick and onFinish from writing to a destroyed activity's views.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * The countdown lasts 60 000 ms and ticks every 1000 ms.
         */
        private const val COUNT_DOWN_MILLIS = 60_000L

        @JvmStatic
        fun showError(activity: MJEMInputSnsCodeActivity, message: String?) {
            activity.binding.tvError.text = message
            activity.binding.tvError.visibility = View.VISIBLE
        }

        @JvmStatic
        fun startCountDownTimer(activity: MJEMInputSnsCodeActivity) {
            // Grey while counting; onFinish turns it green again.
            setRemindViewColor(activity, R.color.login_remind_gray)
            // Any running timer is cancelled first, so a restart never leaves two timers writing
            // the same label.
            activity.countDownTimer?.cancel()
            activity.countDownTimer = object : CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Rounds the remaining time up: 59 001 ms shows 60 and 1 ms shows 1, so the
                    // label never reads 0 before onFinish.
                    activity.binding.tvRemind.text = activity.getString(
                        R.string.login_count_down, ((millisUntilFinished + 999) / 1000).toInt())
                }

                override fun onFinish() {
                    // Clearing the field makes the next resend tap go through in onClick.
                    activity.countDownTimer = null
                    activity.binding.tvRemind.text = activity.getString(R.string.login_send_again)
                    setRemindViewColor(activity, R.color.green_00B086)
                }
            }.start()
        }

        @JvmStatic
        fun setRemindViewColor(activity: MJEMInputSnsCodeActivity, @ColorRes color: Int) {
            activity.binding.tvRemind.setTextColor(DeviceTool.getColor(color))
        }

        /** 登录成功：保存会话并登录环信账户，结果由 userInfoResult 返回 */
        @JvmStatic
        fun onLoginSuccess(activity: MJEMInputSnsCodeActivity, result: LoginResultEntity) {
            // Passes along the number kept from the intent together with the result.
            activity.viewModel.saveLoginInfo(result, activity.mobile)
        }

        /** 用户信息已保存：通知各页面登录成功 */
        @JvmStatic
        fun saveUserInfoSuccess(activity: MJEMInputSnsCodeActivity, userInfo: HxUserInfo) {
            // The post reaches eventLoginSuccess on every registered login page, including this
            // one, which then finishes.
            EventBus.EventBusHolder.instance.bus.post(UserInfoHolder(userInfo))
        }
    }
}

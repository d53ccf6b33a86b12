/*
 * The screen's data path runs like this: onResume, or a UserInfoHolder event after log-in, calls
 * loadUserInfo. loadUserInfo reads the account's HxUserInfo on the IO dispatcher and posts it to
 * userLiveData, which a UserInfoObserver bound to this activity watches. onCreate must bind every
 * view before that observer or any click can fire, and it registers the activity on the EventBus,
 * which onDestroy undoes. Log-out goes through the view model, and on success the page switches
 * itself to the logged-out view.
 */
package com.dradenix.usercenter

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.account.state.EnabledFlag
import app.core.bus.EventBus
import app.log.LogReporter
import app.placeholder2.MJRouter
import app.user.model.UserInfoHolder
import app.usercenter.ui.UserInfoObserver
import app.util.ImageLoader
import com.dradenix.account.data.AccountProvider
import com.dradenix.base.MJActivity
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.settings.EmAboutActivity
import com.dradenix.titlebar.MJTitleBar
import com.dradenix.usercenter.setting.SignatureEditActivity
import com.dradenix.usercenter.viewmodule.UserInfoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人中心 (route user/userCenter): the logged-in user's avatar, nickname and signature, with the
 * entries to the info page, the signature page and the about screen, and the log-out; logged
 * out, it offers the log-in.
 */
class UserInfoActivity : MJActivity() {

    /**
     * The avatar click reads this; while it is null that click does nothing.
     */
    var userInfo: HxUserInfo? = null
    /**
     * Filled from an IO coroutine with postValue, so observers get each value on the main thread,
     * including a null from getHxUserInfo.
     */
    private val userLiveData = MutableLiveData<HxUserInfo?>()
    private lateinit var head: ImageView
    private lateinit var nickName: TextView
    private lateinit var sign: TextView
    private lateinit var editInfo: View
    private lateinit var logout: View
    /**
     * Created on first use, which is the first log-out click.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(UserInfoViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        findViewById<MJTitleBar>(R.id.user_title_bar).setOnClickBackListener { finish() }
        head = findViewById(R.id.iv_head)
        nickName = findViewById(R.id.tv_nick_name)
        sign = findViewById(R.id.tv_sign)
        editInfo = findViewById(R.id.tv_edit_info)
        editInfo.setOnClickListener { MJRouter.instance.createRequest("user/info_setting").navigate(this) }
        sign.setOnClickListener { startActivity(Intent(this, SignatureEditActivity::class.java)) }
        // Opens the large avatar with the face URL and the current sns id, only when user info is
        // present.
        head.setOnClickListener { userInfo?.let { LookBigAvatarActivity.start(this, it.face, AccountProvider.instance.getSnsId()) } }
        findViewById<View>(R.id.tv_about).setOnClickListener { EmAboutActivity.start(this) }
        logout = findViewById(R.id.tv_logout)
        logout.setOnClickListener { logout() }
        // Observed with this activity as owner, so values arrive only while it is started and stop
        // after it is destroyed.
        userLiveData.observe(this, UserInfoObserver(this))
        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering events to
        // a finished activity.
        EventBus.EventBusHolder.instance.bus.register(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, so edits made on the info or signature pages show
        // up here.
        loadUserInfo()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no event arrives during teardown.
        EventBus.EventBusHolder.instance.bus.unregister(this)
        super.onDestroy()
    }

    /** 登录成功后刷新 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventLoginSuccess(event: UserInfoHolder) {
        // The event handler runs on the main thread, but the reload it starts still reads on IO.
        loadUserInfo()
    }

    private fun loadUserInfo() {
        // lifecycleScope cancels the read if the activity is destroyed; postValue is used because
        // setValue throws off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            userLiveData.postValue(AccountProvider.instance.getHxUserInfo())
        }
    }

    /** 退出登录, as the main screen does: the main screen and this page then offer the log-in. */
    private fun logout() = viewModel.logout(object : AccountProvider.LogoutCallback {
        override fun onError(code: Int, error: String?) {
            // A failure is only logged; the page stays in its logged-in state.
            LogReporter.error("UserInfoActivity", "退出登录失败：$error")
        }

        override fun onSuccess() {
            // The bus post and view changes run on Main, whatever thread calls onSuccess.
            lifecycleScope.launch(Dispatchers.Main) {
                EventBus.EventBusHolder.instance.bus.post(EnabledFlag(false))
                // true means logged out: the nickname becomes the log-in entry, and the signature
                // and log-out are hidden.
                setLoginState(true)
                updateUnloginView()
            }
        }
    })

    /** Logged out, the name is the log-in entry; logged in, it is the user's. */
    fun setLoginState(unlogin: Boolean) {
        // A null listener removes the log-in click once the user is logged in.
        nickName.setOnClickListener(if (unlogin) View.OnClickListener { AccountProvider.instance.navigateToLogin(this) } else null)
        sign.visibility = if (unlogin) View.GONE else View.VISIBLE
        // The log-out entry copies the signature's visibility, so both show only when logged in.
        logout.visibility = sign.visibility
    }

    fun enableActionView() {
        // Enabled only here; updateUnloginView turns it off again.
        editInfo.isEnabled = true
    }

    fun updateUserInfo(userInfo: HxUserInfo?) {
        // A null info leaves every view as it was.
        val info = userInfo ?: return
        // A null or empty nickname shows the please_get_a_nickname prompt instead.
        nickName.text = if (TextUtils.isEmpty(info.nickName)) getString(R.string.please_get_a_nickname) else info.nickName
        sign.text = info.sign
        // Sex 2 falls back to the girl's head, any other to the boy's.
        val fallback = if (info.sex == 2) R.drawable.bg_head_girl_big else R.drawable.bg_head_boy_big
        // The fallback is set first so the head is never blank while the URL loads, and it is also
        // handed to the loader.
        head.setImageResource(fallback)
        ImageLoader.loadImageUrl(head, info.face, fallback)
    }

    fun updateUnloginView() {
        nickName.text = getString(R.string.click_to_login)
        head.setImageResource(R.drawable.bg_head_default)
        // The info entry stays disabled until enableActionView runs.
        editInfo.isEnabled = false
    }
}

/*
 * Every login page registers on the app's shared bus for as long as it exists and finishes when a
 * UserInfoHolder is posted. One post therefore closes every open login page at once.
 */
package com.dradenix.mjemotion.login

import android.os.Bundle
import app.core.bus.EventBus
import app.user.model.UserInfoHolder
import com.dradenix.base.MJActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the log-in pages: each page closes once the user is logged in.
 */
abstract class MJEMBaseLoginActivity : MJActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so a destroyed page never stays on the bus.
        EventBus.EventBusHolder.instance.bus.register(this)
    }

    override fun onDestroy() {
        EventBus.EventBusHolder.instance.bus.unregister(this)
        super.onDestroy()
    }

    /** 登录成功后关闭登录页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventLoginSuccess(event: UserInfoHolder) {
        // Runs on the main thread whatever thread posted.
        finish()
    }
}

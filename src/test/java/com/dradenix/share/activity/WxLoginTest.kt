/*
 * Checks the WeChat log-in answer end to end. A code issued by the served server's WeChat is
 * passed to WXLoginAndShareActivity.onResp, and the resulting profile reaches the IAPILogin that
 * recordLogIns registers. A second answer with the same code must produce an error, so each code
 * is accepted only once. recordLogIns has to run before any activity answers, so that every
 * outcome lands in its list.
 */
package com.dradenix.share.activity

import app.api.ApiConfig
import app.request.ServedApp
import com.dradenix.mjsleep.waitUntil
import com.dradenix.share.IAPILogin
import com.dradenix.share.entity.ThirdLoginInfo
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Rule
import app.contract.bindApiService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** WeChat's log-in answer: its code is traded at WeChat (the stand-in) for the user's profile. */
@RunWith(RobolectricTestRunner::class)
class WxLoginTest {
    @get:Rule
    val served = ServedApp()

    @Test
    fun logInCodeGetsTheWeChatUser() {
        // Registered before the activity is built, so the list is already listening when onResp
        // reports.
        val results = recordLogIns()

        val activity = Robolectric.buildActivity(WXLoginAndShareActivity::class.java).setup().get()
        // authorize ties a fresh code to the nickname and adds an entry to the server's nicknames
        // map keyed by the openid; the openid assertion below reads that key.
        val code = served.server.weChat.authorize("Luna")
        activity.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code })
        // The code exchange completes asynchronously, so the test polls until the listener has
        // recorded an answer.
        waitUntil { results.isNotEmpty() }
        val info = results.single() as ThirdLoginInfo
        assertEquals("Luna", info.nick)
        assertEquals(served.server.weChat.nicknames.keys.single(), info.openid)
        // The server's unionid is the openid with a "u" in front; for example, openid X gives
        // unionid uX.
        assertEquals("u" + info.openid, info.unionid)

        // The code is used up: a second answer with it is an error.
        results.clear()
        // A new activity is used, so the error can only come from the server refusing the reused
        // code and not from state left in the first activity.
        Robolectric.buildActivity(WXLoginAndShareActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code })
        waitUntil { results.isNotEmpty() }
        assertEquals(listOf("error"), results)
    }
}

/** Binds the API service and registers an IAPILogin that records each answer: the user, "error" or "cancel". */
fun recordLogIns(): MutableList<Any?> {
    bindApiService(RuntimeEnvironment.getApplication())
    val results = mutableListOf<Any?>()
    // Each callback appends exactly one item. The list's size therefore counts answers, and its
    // order follows their arrival.
    ApiConfig.registerOrQueue(IAPILogin::class.java, object : IAPILogin {
        override fun onSuccess(info: ThirdLoginInfo?) { results += info }
        override fun onError() { results += "error" }
        override fun onCancel() { results += "cancel" }
    })
    return results
}

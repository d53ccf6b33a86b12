/*
 * Starts the Weibo login activity and answers its launch intent with a token issued by the served
 * Weibo server. The profile fetched with that token must become a ThirdLoginInfo with the user's
 * nickname, sex and token. A second activity then gets a cancelled result and must report cancel.
 */
package com.dradenix.share.activity

import android.app.Activity
import android.content.Intent
import app.request.ServedApp
import com.dradenix.mjsleep.waitUntil
import com.dradenix.share.entity.ThirdLoginInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Weibo's authorization: its token gets the user's Weibo profile (the stand-in); a cancel is a cancel. */
@RunWith(RobolectricTestRunner::class)
class WbLoginTest {
    @get:Rule
    val served = ServedApp()

    @Test
    fun authorizedTokenGetsTheWeiboUserAndCancelIsReported() {
        val results = recordLogIns()

        val activity = Robolectric.buildActivity(WBLoginActivity::class.java).setup().get()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("com.sina.weibo", request.`package`)
        // authorize registers the user and returns a token, and tokens maps that token back to the
        // user's uid, which goes into the result.
        val token = served.server.weibo.authorize("Stella", "f")
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("uid", served.server.weibo.tokens[token]).putExtra("access_token", token))
        waitUntil { results.isNotEmpty() }
        val info = results.single() as ThirdLoginInfo
        assertEquals("Stella", info.nick)
        // The server stores the sex as "f", and the login path reports it as "2".
        assertEquals("2", info.sex)
        assertEquals(token, info.access_token)

        results.clear()
        val cancelled = Robolectric.buildActivity(WBLoginActivity::class.java).setup().get()
        // A cancelled result with no data intent must still be reported, as cancel.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        waitUntil { results.isNotEmpty() }
        assertEquals(listOf("cancel"), results)
    }
}

/*
 * Starts the QQ login activity twice, each time answering the intent it launches for a result the
 * way the QQ app would. The first answer carries a JSON response and the second an error code.
 * recordLogIns collects what the login path reports: the JSON must become one ThirdLoginInfo with
 * openid, token and nickname, and the error must arrive as the string error.
 */
package com.dradenix.share.activity

import android.app.Activity
import android.content.Intent
import com.dradenix.mjsleep.waitUntil
import com.dradenix.share.entity.ThirdLoginInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** QQ's log-in answer becomes the third-party user; QQ's error is an error. */
@RunWith(RobolectricTestRunner::class)
class QqLoginTest {
    @Test
    fun qqAnswerBecomesTheUserAndItsErrorIsAnError() {
        // One list serves both halves and is cleared between them.
        val results = recordLogIns()

        val activity = Robolectric.buildActivity(QQLoginActivity::class.java).setup().get()
        // setup's onCreate has already launched the request for a result, so it is taken from the
        // shadow.
        val request = shadowOf(activity).nextStartedActivityForResult
        // The package pins the launch to the QQ app rather than to any app that could answer.
        assertEquals("com.tencent.mobileqq", request.intent.`package`)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("key_response",
            """{"openid":"Q1","access_token":"T1","expires_in":7776000,"nickname":"Moss"}"""))
        // The result reaches the list asynchronously, hence the wait.
        waitUntil { results.isNotEmpty() }
        val info = results.single() as ThirdLoginInfo
        assertEquals(listOf("Q1", "T1", "Moss"), listOf(info.openid, info.access_token, info.nick))

        // Cleared so that the next assert sees only what the failed login reports.
        results.clear()
        val failed = Robolectric.buildActivity(QQLoginActivity::class.java).setup().get()
        shadowOf(failed).receiveResult(shadowOf(failed).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("key_error_code", -6))
        waitUntil { results.isNotEmpty() }
        assertEquals(listOf("error"), results)
    }
}

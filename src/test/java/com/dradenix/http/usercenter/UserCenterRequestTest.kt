/*
 * Robolectric tests of the user-centre requests against ServedApp's server, which records each
 * call by path and serves an SMS-code account flow. The first covers SMS-code log-in and the
 * em-token being stored and then replaced on refresh. The second covers four failure paths: a
 * wrong code, an unserved path, a non-JSON body and withheld consent. The third checks that each
 * call's trace id maps to the server address in RequestManagerCenter.
 */
package com.dradenix.http.usercenter

import com.dradenix.http.usercenter.resp.HxLoginIdentifyResp
import com.dradenix.http.usercenter.resp.LoginResultEntity
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.requestcore.MJException
import com.dradenix.requestcore.entity.MJBaseRespRc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import app.request.RequestManagerCenter
import app.request.ServedApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.UserCenterService

@RunWith(RobolectricTestRunner::class)
class UserCenterRequestTest {

    @get:Rule
    val served = ServedApp()
    private val server get() = served.server
    private val phone = "13800138000"

    @Test
    fun smsCodeLogsInAndTheEmTokenIsKeptAndRefreshed() {
        assertTrue((GetValidateCodeRequest(phone).executeSync() as MJBaseRespRc).OK())
        val sent = server.lastCalls["/mapi/json/account/mobile/get_validate_code"]!!
        assertEquals("uc.api.service.example", sent.headers.getFirst("Host"))
        assertTrue(sent.query.startsWith("sign="))

        // The code to send is read back from the server's user-centre state.
        val login = LoginBySMSCodeRequest(phone, server.userCenter.smsCode(phone)).executeSync() as LoginResultEntity
        assertTrue(login.OK())
        val account = server.userCenter.accounts[phone]!!
        assertEquals(account.accessToken, login.access_token)
        assertEquals(1, login.first_login)

        // em-server requests are signed (the stand-in checks it) and the em-token comes back in a header.
        val identify = LoginIdentifyHxUserRequest(login.access_token).executeSync() as HxLoginIdentifyResp
        assertTrue(identify.OK())
        assertEquals(phone, identify.data.phone)
        val emToken = account.emToken
        // The em-token that identify returns is kept in ProcessPrefer under EM_TOKEN.
        assertEquals(emToken, ProcessPrefer().getString(ProcessPrefer.KeyConstant.EM_TOKEN, ""))

        val refreshed = RefreshEmTokenRequest(emToken).executeSync() as HxLoginIdentifyResp
        assertTrue(refreshed.OK())
        // Refresh sends the old token in the em-token header and replaces the stored token with a
        // new one, whose expiry matches the account's.
        assertEquals(emToken, server.lastCalls["/em-server/identify"]!!.headers.getFirst("em-token"))
        assertNotEquals(emToken, ProcessPrefer().getString(ProcessPrefer.KeyConstant.EM_TOKEN, ""))
        assertEquals(account.emTokenExpire, refreshed.data.tokenExpireTm)
    }

    @Test
    fun wrongCodeErrorStatusUnparseableBodyAndNoConsentTakeTheirPaths() {
        GetValidateCodeRequest(phone).executeSync()
        val wrong = LoginBySMSCodeRequest(phone, "000000x").executeSync() as LoginResultEntity
        assertFalse(wrong.OK())
        // A wrong code comes back as an ordinary response with OK false and the server's code and
        // message, not as an exception.
        assertEquals(UserCenterService.WRONG_CODE, wrong.code)
        assertEquals("验证码错误", wrong.desc)

        class Unserved : UGCBaseRequest<MJBaseRespRc>("json/account/unserved")
        // executeSyncOrThrowException reports failures as MJException, whose code tells them
        // apart: 602 for a path the server does not serve, and 600 below for a 200 response whose
        // body cannot be parsed.
        assertEquals(602, assertThrows(MJException::class.java) { Unserved().executeSyncOrThrowException() }.code)

        // Answers 200 with an HTML body; a length of 0 in sendResponseHeaders means a chunked body
        // of any length.
        server.http.createContext("/mapi/json/account/garbled") {
            it.sendResponseHeaders(200, 0)
            it.responseBody.use { body -> body.write("<html>".toByteArray()) }
        }
        class Garbled : UGCBaseRequest<MJBaseRespRc>("json/account/garbled")
        assertEquals(600, assertThrows(MJException::class.java) { Garbled().executeSyncOrThrowException() }.code)

        // With the agreement flag cleared, executeSync returns null and no call reaches the
        // server, as the unchanged total of callCounts shows.
        DefaultPrefer().putNumber(DefaultPrefer.KeyConstant.HAS_MAIN_DIALOG_AGREEMENT_AGREED, 0L)
        val calls = server.callCounts.values.sum()
        assertNull(GetValidateCodeRequest(phone).executeSync())
        assertEquals(calls, server.callCounts.values.sum())
    }

    @Test
    fun eachCallsAddressIsFoundByItsOwnTraceId() {
        val path = "/mapi/json/account/mobile/get_validate_code"
        GetValidateCodeRequest(phone).executeSync()
        val first = server.lastCalls[path]!!.headers.getFirst("RTraceID")
        GetValidateCodeRequest(phone).executeSync()
        val second = server.lastCalls[path]!!.headers.getFirst("RTraceID")

        // Two calls to one URL, each with its own trace id: neither entry replaces the other.
        assertNotEquals(first, second)
        // traceAddresses maps each trace id to an address string whose part after the first slash
        // is the server's address.
        val addresses = RequestManagerCenter.Holder.instance.traceAddresses
        assertEquals(server.address(), addresses[first]?.substringAfter('/'))
        assertEquals(server.address(), addresses[second]?.substringAfter('/'))
    }
}

/*
 * Tests the profile setting page and the signature editor against the served server. Before each
 * test a user logs in by SMS code, the way the code page does, after any earlier EMClient session
 * has been ended. serverInfo reads the profile back from the server, so each change is checked
 * both in AccountProvider and on the server. The tests cover saving nickname and sex, the nickname
 * field's clear icon, closing the page without a nickname, and the signature's byte limit.
 */
package com.dradenix.usercenter

import app.placeholder2.MJRouter
import app.request.ServedApp
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.usercenter.GetHxUserInfoRequest
import com.dradenix.http.usercenter.GetValidateCodeRequest
import com.dradenix.http.usercenter.LoginBySMSCodeRequest
import com.dradenix.http.usercenter.resp.HxLoginIdentifyResp
import com.dradenix.http.usercenter.resp.LoginResultEntity
import com.dradenix.mjemotion.login.viewmodel.MJEMLoginViewModel
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.shown
import com.dradenix.mjsleep.waitUntil
import com.dradenix.usercenter.setting.SignatureEditActivity
import com.hyphenate.chat.EMClient
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserInfoSettingActivityTest {

    @get:Rule
    val served = ServedApp()

    /** A user logged in as the code page does. */
    @Before
    fun logIn() {
        setUpPhone(RuntimeEnvironment.getApplication())
        // Ends any EMClient session left by an earlier test, so the log-in below starts from a
        // logged-out client.
        EMClient.getInstance().logout(true, null)
        val phone = "13800000021"
        GetValidateCodeRequest(phone).executeSync()
        val login = LoginBySMSCodeRequest(phone, served.server.userCenter.smsCode(phone)).executeSync() as LoginResultEntity
        val model = MJEMLoginViewModel()
        model.saveLoginInfo(login, phone)
        // Waits for the user info, so the account is complete before a test reads it.
        waitUntil { model.userInfoResult.value != null }
    }

    /**
     * Asks the server afresh on every call, so each assertion sees what is stored there now.
     */
    private fun serverInfo() =
        (GetHxUserInfoRequest(AccountProvider.instance.getSnsId()).executeSync() as HxLoginIdentifyResp).data

    @Test
    fun nicknameAndSexSetOnTheSettingPageAreKeptAndComeBack() {
        val app = RuntimeEnvironment.getApplication()
        MJRouter.instance.createRequest("user/info_setting").navigate(app)
        val page = Robolectric.buildActivity(UserInfoSettingActivity::class.java, shadowOf(app).nextStartedActivity).shown()
        // Choosing clayGirl stores sex 2, which is checked below both locally and on the server.
        page.binding.clayGirl.performClick()
        page.bindingBottomEdit.etNickname.setText("小熊")
        page.bindingBottomEdit.tvDialogBtnFinish.performClick()
        // The page finishes after saving; the assertions that follow depend on that.
        waitUntil { page.isFinishing }

        assertEquals("小熊", AccountProvider.instance.getNickName())
        assertEquals(2, AccountProvider.instance.getSex())
        assertEquals("小熊", serverInfo().name)
        assertEquals(2, serverInfo().sex)
    }

    @Test
    fun theClearIconOfTheNicknameFieldShowsOnlyWhileItHasFocus() {
        val field = Robolectric.buildActivity(UserInfoSettingActivity::class.java).shown().bindingBottomEdit.etNickname
        assertTrue(field.requestFocus())
        field.setText("小熊")
        // Index 2 of compoundDrawables is the right-hand drawable, where the clear icon sits; it
        // appears only while the field has focus.
        assertNotNull(field.compoundDrawables[2])
        field.clearFocus()
        assertNull(field.compoundDrawables[2])
    }

    @Test
    fun closingWithoutANicknameAsksFirstAndNotNamingClosesThePage() {
        val page = Robolectric.buildActivity(UserInfoSettingActivity::class.java).shown()
        // With no nickname set, closing opens a dialog first and leaves the page open.
        page.binding.ivDialogClose.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(page.isFinishing)
        // The dialog's cancel button closes the page without asking for a name again.
        dialog.findViewById<TextView>(com.dradenix.widget.R.id.cancel).performClick()
        waitUntil { page.isFinishing }
        // 不取名 only closes the page: the user stays logged in.
        assertTrue(AccountProvider.instance.isLoggedIn())
    }

    @Test
    fun aSignatureIsCutToSixtyGbBytesSavedAndAnEmptyOneClearsIt() {
        var page = Robolectric.buildActivity(SignatureEditActivity::class.java).shown()
        // 61 bytes: the cut splits the last character, which is dropped.
        page.binding.etWord.setText("a" + "晚".repeat(30))
        // The text is one byte plus 30 two-byte characters, 61 bytes. Dropping the last character
        // leaves one byte plus 29 characters, 59 bytes, the longest whole-character prefix within
        // 60.
        assertEquals("a" + "晚".repeat(29), page.binding.etWord.text.toString())
        // The counter shows 1 for the 59-byte text and 25 for the ten-byte text below, so it
        // tracks what is left of the limit.
        assertEquals("1", page.binding.tvWordTotal.text.toString())
        page.binding.etWord.setText("早睡早起ab")
        assertEquals("25", page.binding.tvWordTotal.text.toString())
        // Action 0 of the title bar saves. The page finishes afterwards, and only then is the
        // server read.
        page.binding.titleBar.getAction(0).performClick()
        waitUntil { page.isFinishing }
        assertEquals("早睡早起ab", serverInfo().sign)

        // Saving a new editor without typing sends an empty signature, and the server then holds
        // an empty string.
        page = Robolectric.buildActivity(SignatureEditActivity::class.java).shown()
        page.binding.titleBar.getAction(0).performClick()
        waitUntil { page.isFinishing }
        assertEquals("", serverInfo().sign)
    }
}

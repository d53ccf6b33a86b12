/*
 * Follows an avatar change from the avatar page to the upload. A user first logs in by SMS code
 * against the served server. The page is then opened with that user's own SNS id, and its change
 * button starts PhotoFragmentActivity. A crop result is handed back to the page. The test passes
 * once the server holds exactly the bytes of that crop file.
 */
package com.dradenix.usercenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import app.request.ServedApp
import app.util.ResourceUtils
import com.dradenix.account.data.AccountProvider
import com.dradenix.camera.PhotoFragmentActivity
import com.dradenix.camera.model.Image
import com.dradenix.http.usercenter.GetValidateCodeRequest
import com.dradenix.http.usercenter.LoginBySMSCodeRequest
import com.dradenix.http.usercenter.resp.LoginResultEntity
import com.dradenix.mjemotion.login.viewmodel.MJEMLoginViewModel
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LookBigAvatarActivityTest {

    @get:Rule
    val served = ServedApp()

    @Test
    fun aPickedAvatarIsUploadedAndKept() {
        val app = RuntimeEnvironment.getApplication()
        setUpPhone(app)
        val phone = "13800000022"
        GetValidateCodeRequest(phone).executeSync()
        // The server recorded the SMS code when the validate-code request above was sent, so that
        // request must run first.
        val login = LoginBySMSCodeRequest(phone, served.server.userCenter.smsCode(phone)).executeSync() as LoginResultEntity
        // saveLoginInfo loads the user info asynchronously; waiting for userInfoResult makes sure
        // the account is complete before the page is built.
        MJEMLoginViewModel().apply { saveLoginInfo(login, phone) }.also { m -> waitUntil { m.userInfoResult.value != null } }

        val intent = Intent(app, LookBigAvatarActivity::class.java)
            .putExtra(LookBigAvatarActivity.SNS_ID, AccountProvider.instance.getSnsId())
        val page = Robolectric.buildActivity(LookBigAvatarActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, page.binding.tvChangeAvatar.visibility)
        // Reset so that an earlier click time cannot cause this performClick to be ignored.
        ResourceUtils.lastClickTime = 0
        page.binding.tvChangeAvatar.performClick()
        val started = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(PhotoFragmentActivity::class.java.name, started.component!!.className)

        // What the photo chain hands back: the cropped square.
        val crop = File(app.cacheDir, "crop.jpg")
        // A real 72 by 72 JPEG is written, so the upload sends decodable image bytes that can be
        // compared afterwards.
        crop.outputStream().use { Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val uri = Uri.fromFile(crop)
        // All four URIs of the Image point at the same file, so whichever one the page reads leads
        // to the crop.
        val result = Intent().putParcelableArrayListExtra("result_extra_data", arrayListOf(Image(uri, uri, uri, uri)))
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, result)

        waitUntil { served.server.uploads.files.isNotEmpty() }
        // The upload must match the crop file byte for byte, which shows the page sends the file
        // as it is, without re-encoding it.
        assertArrayEquals(crop.readBytes(), served.server.uploads.files.values.single())
    }
}

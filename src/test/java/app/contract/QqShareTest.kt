/*
 * Sets up a phone and the API service, makes the QQ package visible, picks the QQ channel and
 * builds the QQShareActivity this starts. It waits for that activity to launch its request, then
 * checks the target package, title, target URL and request type. Finally it feeds back an answer
 * and checks the listener heard QQ exactly once.
 */
package app.contract

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import app.share.listener.ShareChannelAdapter
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import com.dradenix.share.activity.QQShareActivity
import com.dradenix.share.entity.ShareChannelType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A web page shared to QQ through the QQ SDK's stand-in; QQ's answer reaches the listener. */
@RunWith(RobolectricTestRunner::class)
class QqShareTest {
    @Test
    fun qqShareGoesToQqAndItsAnswerReachesTheListener() {
        val app = RuntimeEnvironment.getApplication()
        setUpPhone(app)
        bindApiService(app)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        val results = mutableListOf<ShareChannelType>()
        val listener = object : ShareChannelAdapter() {
            override fun onShareStart(channelType: ShareChannelType) { results += channelType }
        }

        chooseFirstChannel(listener, ShareChannelType.QQ)

        // The share activity is built from the intent that chooseFirstChannel started.
        val controller = Robolectric.buildActivity(QQShareActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val share = controller.get()
        var request: Intent? = null
        // The request is not started at once, so the test polls until one appears.
        waitUntil { request = shadowOf(share).nextStartedActivityForResult?.intent; request != null }
        assertEquals("com.tencent.mobileqq", request!!.`package`)
        assertEquals("Camp night", request!!.getStringExtra("title"))
        assertEquals("https://camp.example/t/7", request!!.getStringExtra("targetUrl"))
        assertEquals(1, request!!.getIntExtra("req_type", 0))

        // The answer is returned as the result of that very request.
        shadowOf(share).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("key_response", "{\"ret\":0}"))
        // Runs the posted callbacks so the listener is reached before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(ShareChannelType.QQ), results)
    }
}

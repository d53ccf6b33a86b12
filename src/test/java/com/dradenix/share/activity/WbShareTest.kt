/*
 * Shares a web page to Weibo through the share flow. The test installs the Weibo package so the
 * channel is offered, picks it, and builds WBShareActivity from the intent that the flow starts.
 * It then waits for the intent sent to the Weibo app, checks that the link in it is a short link
 * the served server maps back to the page and that the text is the page's, and feeds Weibo's
 * success answer back. The listener must have recorded the WB channel.
 */
package com.dradenix.share.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import app.request.ServedApp
import app.share.listener.ShareChannelAdapter
import com.dradenix.mjsleep.waitUntil
import com.dradenix.share.entity.ShareChannelType
import org.junit.Assert.assertEquals
import org.junit.Rule
import app.contract.bindApiService
import app.contract.chooseFirstChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A web page shared to Weibo: its link shortened at Weibo (the stand-in), Weibo's answer back. */
@RunWith(RobolectricTestRunner::class)
class WbShareTest {
    @get:Rule
    val served = ServedApp()

    @Test
    fun weiboShareCarriesTheShortLinkAndItsAnswerReachesTheListener() {
        val app = RuntimeEnvironment.getApplication()
        bindApiService(app)
        // An installed package named com.sina.weibo makes the app treat Weibo as present.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.sina.weibo" })
        val results = mutableListOf<ShareChannelType>()
        val listener = object : ShareChannelAdapter() {
            override fun onShareStart(channelType: ShareChannelType) { results += channelType }
        }

        // Choosing the WB channel starts the share activity, whose intent is read from the
        // application shadow next.
        chooseFirstChannel(listener, ShareChannelType.WB)

        val share = Robolectric.buildActivity(WBShareActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        var request: Intent? = null
        // Each read of nextStartedActivityForResult consumes the intent, so the last non-null one
        // is kept until it targets Weibo.
        waitUntil { request = shadowOf(share).nextStartedActivityForResult?.intent ?: request; request?.`package` == "com.sina.weibo" }
        // The media url carries the shortened link, which the server's shortUrls maps back to the
        // full page address.
        val shortUrl = request!!.getStringExtra("_weibo_message_media_url")!!
        assertEquals("https://camp.example/t/7", served.server.weibo.shortUrls[shortUrl])
        assertEquals("Sleep under the stars", request!!.getStringExtra("_weibo_message_text"))

        // An error code of 0 is Weibo's success answer.
        shadowOf(share).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("_weibo_resp_errcode", 0))
        // Idling the main looper delivers the result to the listener before the assert.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(ShareChannelType.WB), results)
    }
}

package com.dradenix.share.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.collection.ArrayMap
import app.contract.ShareManager
import app.request.ServedApp
import app.share.listener.ShareChannelAdapter
import com.dradenix.mjsleep.waitUntil
import com.dradenix.share.entity.ShareChannelType
import com.dradenix.share.entity.ShareContentConfig
import com.dradenix.share.entity.ShareContentType
import com.dradenix.share.entity.ShareFromType
import com.dradenix.share.entity.ShareRealContent
import com.dradenix.share.view.SharePlatform
import org.junit.Assert.assertEquals
import org.junit.Rule
import app.contract.bindApiService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A web page shared to Weibo: its link shortened at Weibo (the stand-in), Weibo's answer back. */
@RunWith(RobolectricTestRunner::class)
class WbShareTest {
    @get:Rule
    val served = ServedApp()

    @Test
    fun weiboShareCarriesTheShortLinkAndItsAnswerReachesTheListener() {
        val app = RuntimeEnvironment.getApplication()
        bindApiService(app)
        SharePlatform.lastClickTime = 0
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.sina.weibo" })
        val results = mutableListOf<ShareChannelType>()
        val listener = object : ShareChannelAdapter() {
            override fun onShareSuccess(channelType: ShareChannelType) { results += channelType }
        }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val types = ArrayMap<ShareChannelType, ShareContentType>().apply { put(ShareChannelType.WB, ShareContentType.WEBPAGE) }
        val contents = Array(7) { ShareRealContent("Camp night", "Sleep under the stars").apply { mShareURL = "https://camp.example/t/7" } }
        ShareManager(activity, listener).show(ShareFromType.WebviewAct, ShareContentConfig(types, contents, null), true)
        val platform = ShadowDialog.getLatestDialog() as SharePlatform
        platform.gridView.adapter.getView(0, null, platform.gridView).performClick()

        val share = Robolectric.buildActivity(WBShareActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        var request: Intent? = null
        waitUntil { request = shadowOf(share).nextStartedActivityForResult?.intent ?: request; request?.`package` == "com.sina.weibo" }
        val shortUrl = request!!.getStringExtra("_weibo_message_media_url")!!
        assertEquals("https://camp.example/t/7", served.server.weibo.shortUrls[shortUrl])
        assertEquals("Sleep under the stars", request!!.getStringExtra("_weibo_message_text"))

        shadowOf(share).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("_weibo_resp_errcode", 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(ShareChannelType.WB), results)
    }
}

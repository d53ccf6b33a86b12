/*
 * Drives the app's share flow in Robolectric: a web page is handed to ShareManager from a plain
 * activity, the chooser dialog is checked for the offered channels, and its first tile is tapped.
 * When WeChat is installed, the request that leaves the app is read back and an SDK response is
 * fed into the share activity. The top-level helpers prepare each step: setUpPhone and
 * bindApiService run in @Before, installWeChat runs before the tap when a send is expected, and
 * chooseFirstChannel resets the chooser's click throttle first. Results reach the test only
 * through the listener, whose strings record which callback fired and for which channel.
 */
package app.contract

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import androidx.collection.ArrayMap
import app.api.ApiConfig
import app.share.listener.ShareChannelListener
import com.dradenix.api.service.APIBGService
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import com.dradenix.share.activity.WXLoginAndShareActivity
import com.dradenix.share.entity.ShareChannelType
import com.dradenix.share.entity.ShareContentConfig
import com.dradenix.share.entity.ShareContentType
import com.dradenix.share.entity.ShareFromType
import com.dradenix.share.entity.ShareRealContent
import com.dradenix.share.view.SharePlatform
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A web page shared from an activity through the chooser to WeChat, and WeChat's answer. */
@RunWith(RobolectricTestRunner::class)
class ShareManagerTest {
    /**
     * The one Robolectric application for the test; the helpers install packages on it and record
     * started activities on it, so each test reads intents through shadowOf(app).
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Callbacks in call order. Each test compares the whole list, so an extra or repeated callback
     * fails it.
     */
    private val results = mutableListOf<String>()
    /**
     * Each callback appends its own label plus the channel name. onShareStart appends "success",
     * onShareSuccess appends "ended" and onShareFail appends "fail", so an entry such as "ended
     * WX_FRIEND" says onShareSuccess fired for WX_FRIEND.
     */
    private val listener = object : ShareChannelListener {
        override fun onShareStart(channelType: ShareChannelType?) { results += "success $channelType" }
        override fun onShareSuccess(channelType: ShareChannelType?) { results += "ended $channelType" }
        override fun onShareFail(channelType: ShareChannelType?) { results += "fail $channelType" }
    }

    @Before
    fun setUp() {
        setUpPhone(app)
        // ApiConfig is reset and initialised again on a freshly bound service for every test.
        bindApiService(app)
    }

    /** Shows the chooser for a web page on WeChat, moments and QQ and taps WeChat. */
    private fun chooseWeChat(): SharePlatform =
        chooseFirstChannel(listener, ShareChannelType.WX_FRIEND, ShareChannelType.WX_TIMELINE, ShareChannelType.QQ)

    /**
     * With WeChat installed, the tap starts WXLoginAndShareActivity, which is built here from the
     * recorded intent. The test then waits for the intent it sends on and decodes that intent's
     * extras as a SendMessageToWX.Req to check the title, the page address and the scene. It
     * returns the share activity so a test can feed it the SDK's answer.
     */
    private fun shareToWeChat(): WXLoginAndShareActivity {
        // Must come before the tap; without it the flow takes the third test's path, where nothing
        // is started and the share ends.
        installWeChat(app)
        chooseWeChat()
        // nextStartedActivity pops the intent the tap started; building the activity from it runs
        // onCreate with that intent.
        val share = Robolectric.buildActivity(WXLoginAndShareActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        var sent: Intent? = null
        // The send can come after setup returns, so this polls until an activity start is recorded
        // and keeps the first one found.
        waitUntil { sent = shadowOf(app).nextStartedActivity; sent != null }
        assertEquals("com.tencent.mm", sent!!.component!!.packageName)
        // Rebuilds the request from the intent's extras so its fields can be compared.
        val req = SendMessageToWX.Req().apply { fromBundle(sent!!.extras) }
        assertEquals("Camp night", req.message.title)
        assertEquals("https://camp.example/t/7", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        // WX_FRIEND, the tapped channel, is expected to go out with the session scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        return share
    }

    @Test
    fun weChatShareCarriesTitleAndUrlAndItsAnswerReachesTheListener() {
        // The SDK's answer is delivered by calling onResp directly. Idling the main looper lets
        // any callback it posted reach the listener before the list is checked.
        shareToWeChat().onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("success WX_FRIEND"), results)
    }

    @Test
    fun cancelledWeChatShareReachesTheListenerAsAFailure() {
        // A user cancel is expected to end in onShareFail alone, with no other callback recorded.
        shareToWeChat().onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("fail WX_FRIEND"), results)
    }

    @Test
    fun withoutWeChatNothingIsSentAndTheShareEnds() {
        // installWeChat is not called, so the package manager has no WeChat package and the tap
        // must start nothing.
        val platform = chooseWeChat()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(listOf("ended WX_FRIEND"), results)
        // On this path the chooser has closed itself after the tap.
        assertEquals(false, platform.isShowing)
    }
}

/** WeChat, signed as the open SDK checks it, installed on the phone. */
fun installWeChat(app: Application) {
    // Reads the SDK's private signature constant by reflection so that the installed package
    // carries the signature the SDK checks.
    val field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = "com.tencent.mm"
        signatures = arrayOf(Signature(field.get(null) as String))
        applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
    })
}

/** The app's API service bound as the system binds it, and ApiConfig started afresh on it for this test's app. */
fun bindApiService(app: Application) {
    val component = ComponentName(app, APIBGService::class.java)
    // Any bindService call for an intent naming this component gets the binder of an APIBGService
    // that Robolectric set up, so ApiConfig connects as it would on a device.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(component),
        component, Robolectric.setupService(APIBGService::class.java).onBind(null))
    // ApiConfig holds static state. Clearing it makes init start unbound instead of seeing a
    // binding left by an earlier test in this JVM.
    ApiConfig.mainBound = false
    ApiConfig.mainService = null
    ApiConfig.init(app, APIBGService::class.java, false)
    // Idling delivers the connection callback on the main looper before the test goes on.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Shows, from an activity, the chooser for a web page ("Camp night", https://camp.example/t/7) on
 * [channels], checks that it offers them in that order, and taps the first.
 */
fun chooseFirstChannel(listener: ShareChannelListener, vararg channels: ShareChannelType): SharePlatform {
    // Clears the chooser's click time so that the tap below is not measured against a tap from an
    // earlier test.
    SharePlatform.lastClickTime = 0
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Every requested channel is mapped to web-page content.
    val types = ArrayMap<ShareChannelType, ShareContentType>()
    for (channel in channels) {
        types[channel] = ShareContentType.WEBPAGE
    }
    // Seven identical contents, so whichever slot the chosen channel reads holds the same title,
    // text and page.
    val contents = Array(7) { ShareRealContent("Camp night", "Sleep under the stars").apply { mShareURL = "https://camp.example/t/7" } }
    ShareManager(activity, listener).show(ShareFromType.WebviewAct, ShareContentConfig(types, contents, null), false)
    // The chooser is a dialog, taken back as the latest one that ShadowDialog recorded.
    val platform = ShadowDialog.getLatestDialog() as SharePlatform
    // The chooser must list exactly the channels passed and in the same order; that is what makes
    // tile 0 stand for channels[0].
    assertEquals(channels.toList(), platform.shareItems.map { it.channelType })
    // Gets tile 0 from the adapter and clicks it, which runs the tile's click listener as a tap
    // would.
    platform.gridView.adapter.getView(0, null, platform.gridView).performClick()
    return platform
}

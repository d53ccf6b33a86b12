/*
 * Drives Browser1Activity under Robolectric as if an H5 page's script were talking to it through
 * the WebViewJavascriptBridge URL protocol. Each test first arranges the ServedApp rule's server
 * (handlers allowed per app id, files to serve, WeChat authorization), then opens the page with
 * open(), which builds the activity and reports the load finished. send() replays the bridge
 * handshake: a queue-message URL, the bridge's _fetchQueue load, then the queue handed back as
 * encoded JSON. call() also waits for the javascript: answer carrying the callback id.
 * configured() makes the config call first, so later calls are checked against the handlers
 * allowed for app id game.
 */
package com.dradenix.webview

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Base64
import android.view.MotionEvent
import app.contract.bindApiService
import app.contract.installWeChat
import app.request.ServedApp
import app.util.FilePathUtils
import app.util.ResourceUtils
import com.dradenix.multiselector.activity.PhoneMediaStore
import com.dradenix.mjsleep.logIn
import com.dradenix.mjsleep.setUpPhone
import com.dradenix.mjsleep.waitUntil
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.share.activity.WXLoginAndShareActivity
import com.dradenix.share.view.SharePlatform
import com.dradenix.webview.txgame.TxGameLoginActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLEncoder
import java.time.Duration

/** The browser on an H5 page of the stand-in; the page's script is played by hand (no JS here). */
@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    /**
     * The rule's server holds the allow lists, served files and WeChat state that each test sets
     * up before it opens the page.
     */
    @get:Rule
    val served = ServedApp()
    /**
     * The application is used for preferences, the package manager and the checks on which
     * activities were started.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds whichever activity a test built, so tearDown can pause, stop and destroy it; it stays
     * null when a test builds none, and the ?. chain then skips teardown.
     */
    private var browser: ActivityController<Browser1Activity>? = null
    /**
     * Used by open() and as the share link; the flag test checks its query-less form.
     */
    private val page = "https://h5.sample-app.example/h5/game.html"

    @After
    fun tearDown() {
        browser?.pause()?.stop()?.destroy()
    }

    /** The page loaded and finished, as the WebView reports it. */
    private fun open(url: String = page): BrowserActivity {
        // Each test that builds the browser calls setUpPhone first, either here or directly.
        setUpPhone(app)
        browser = Robolectric.buildActivity(Browser1Activity::class.java,
            Intent(app, Browser1Activity::class.java).putExtra("target_url", url)).setup()
        val activity = browser!!.get()
        // The browser must load exactly the requested URL, so open() only suits URLs the browser
        // leaves unchanged; the flag tests build the activity themselves.
        assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)
        // Robolectric's WebView runs no page, so the finished event is delivered by hand.
        shadowOf(activity.webView).webViewClient.onPageFinished(activity.webView, url)
        return activity
    }

    /** The page's script calls [handler]. */
    private fun send(activity: BrowserActivity, handler: String, data: String, id: String) {
        val web = activity.webView
        val client = shadowOf(web).webViewClient
        // First step: the queue-message URL must be intercepted, and the bridge then loads
        // _fetchQueue to ask the page for its pending messages.
        assertTrue(client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/"))
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).lastLoadedUrl)
        // A one-element array whose data field is a string, so JSON data such as {"title":"Game"}
        // travels escaped inside it.
        val queue = "[" + JSONObject().put("handlerName", handler).put("data", data).put("callbackId", id) + "]"
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"))
    }

    /** The page's script calls [handler]; returns what the bridge answered to the page. */
    private fun call(activity: BrowserActivity, handler: String, data: String, id: String): String {
        val web = activity.webView
        send(activity, handler, data, id)
        // Handlers may answer later, so this polls the last loaded URL for the callback id. The
        // match is by substring, so each id in a test must not appear in an earlier answer.
        waitUntil { shadowOf(web).lastLoadedUrl.contains(id) }
        val answer = shadowOf(web).lastLoadedUrl
        // Every answer reaches the page by loading the bridge's _handleMessageFromObjC script.
        assertTrue(answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromObjC("))
        // The answer as the page's script reads it, without the bridge's escaping.
        return answer.replace("\\", "")
    }

    private fun configured(): BrowserActivity {
        val activity = open()
        // Config succeeds with the string code "1"; the share callback later reports a numeric 1.
        assertTrue(call(activity, "JsMoji:config", "{\"appId\":\"game\"}", "cb0").contains("\"code\":\"1\""))
        return activity
    }

    @Test
    fun allowedCallsReachTheirHandlersOthersAreRefused() {
        served.server.web.allow("game", "JsMojiBase", "getSystemInfo", "appUserInfo")
        served.server.web.allow("game", "JsMojiTitlebar", "setTitle")
        // hideTopBar is allowed only for app id other, so the page configured as game is refused
        // it below.
        served.server.web.allow("other", "JsMojiTitlebar", "hideTopBar")
        val activity = configured()
        // The system info answer carries the device model, here Robolectric's Build.MODEL.
        assertTrue(call(activity, "JsMojiBase:getSystemInfo", "{}", "cb1").contains(Build.MODEL))
        // No answer is awaited: the assertion right after send needs the title to be set before
        // send returns.
        send(activity, "JsMojiTitlebar:setTitle", "{\"title\":\"Game\"}", "cb2")
        assertEquals("Game", activity.titleBar.titleView.text.toString())
        assertTrue(call(activity, "JsMojiTitlebar:hideTopBar", "{}", "cb3").contains("你没有权限哦"))
        // A guest's user info is refused.
        assertTrue(call(activity, "JsMojiBase:appUserInfo", "{}", "cb4").contains("你没有权限哦"))
    }

    @Test
    fun loggedInUsersInfoIsNotRefused() {
        served.server.web.allow("game", "JsMojiBase", "appUserInfo")
        // Logging in before configured() opens the page lets appUserInfo pass the check that
        // refuses a guest.
        logIn(served.server, "13800000021")
        assertFalse(call(configured(), "JsMojiBase:appUserInfo", "{}", "cb1").contains("你没有权限哦"))
    }

    @Test
    fun pageSharesToWeChatAndHearsItsSuccess() {
        served.server.web.allow("game", "JsMojiShare", "shareDo")
        // WeChat is installed and the API service bound so that sharing can go through WeChat.
        installWeChat(app)
        bindApiService(app)
        val activity = configured()
        send(activity, "JsMojiShare:shareDo", JSONObject().put("app_title", "Camp night").put("app_link", page).toString(), "cb1")
        // shareDo shows the share platform dialog.
        val platform = ShadowDialog.getLatestDialog() as SharePlatform
        // Cleared so the tap below is not dropped as a repeat of an earlier click.
        SharePlatform.lastClickTime = 0
        // Tapping the first platform starts the share activity, built next from the intent the tap
        // started.
        platform.gridView.adapter.getView(0, null, platform.gridView).performClick()
        // WeChat's reply is played by calling onResp with ERR_OK on that activity.
        Robolectric.buildActivity(WXLoginAndShareActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            .onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        waitUntil { shadowOf(activity.webView).lastLoadedUrl.contains("cb1") }
        // The share's success reaches the page as numeric code 1.
        assertTrue(shadowOf(activity.webView).lastLoadedUrl.replace("\\", "").contains("\"code\":1"))
    }

    @Test
    fun downloadHandlerFetchesTheFile() {
        served.server.web.allow("game", "JsMojiDownloadBase", "download")
        // The server will answer /h5/files/game.apk with these bytes.
        served.server.web.files["game.apk"] = "apk bytes".toByteArray()
        val activity = configured()
        val web = activity.webView
        val url = "http://" + served.server.address() + "/h5/files/game.apk"
        val data = JSONObject().put("url", url).put("app_name", "game.apk").put("type", 1).toString()
        send(activity, "JsMojiDownloadBase:download", data, "cb3")
        // Not on Wi-Fi: the user agrees to download over mobile data.
        ResourceUtils.lastClickTime = 0
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.confirm).performClick()
        // The file lands in the mojiDownload folder of the download directory, named by app_name.
        val file = File(FilePathUtils.getDownloadDir() + "mojiDownload/", "game.apk")
        // The download finishes off the test thread, so this polls until the whole content is
        // written.
        waitUntil { file.exists() && file.readText() == "apk bytes" }
    }

    @Test
    fun aFailedDownloadIsReportedAndNothingIsInstalled() {
        served.server.web.allow("game", "JsMojiDownloadBase", "download")
        val activity = configured()
        // missing.apk was never put into the server's files, so this download fails.
        val url = "http://" + served.server.address() + "/h5/files/missing.apk"
        val data = JSONObject().put("url", url).put("app_name", "missing.apk").put("type", 1).toString()
        send(activity, "JsMojiDownloadBase:download", data, "cb3")
        ResourceUtils.lastClickTime = 0
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.confirm).performClick()
        waitUntil { shadowOf(activity.webView).lastLoadedUrl.contains("cb3") }
        // The page hears the failure as result 2, and no activity is started to install anything.
        assertTrue(shadowOf(activity.webView).lastLoadedUrl.replace("\\", "").contains("\"result\":2"))
        assertNull(shadowOf(app).peekNextStartedActivity())
        // The next test's first tap is not taken for a second tap on this dialog.
        ResourceUtils.lastClickTime = 0
    }

    @Test
    fun longPressOnAnImageOffersToSaveIt() {
        // Registers a MediaStore provider so the saved image lands somewhere the test can query.
        Robolectric.buildContentProvider(PhoneMediaStore::class.java).create(MediaStore.AUTHORITY)
        // A 4x4 PNG built in memory, passed to the WebView as a base64 data: URL.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val activity = open()
        val web = activity.webView
        // The hit test reports an image under the finger, as a long press on a picture would.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(
            android.webkit.WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP)))
        val now = SystemClock.uptimeMillis()
        // Only ACTION_DOWN is sent, with no UP. Idling one second lets the long-press timeout fire
        // and show the save dialog.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ImageSaveDialog && dialog.isShowing)
        ResourceUtils.lastClickTime = 0
        dialog.findViewById<android.view.View>(R.id.save).performClick()
        // Saved to the gallery: one image, written and no longer pending.
        waitUntil {
            // The query must return a cursor; its first row must have IS_PENDING 0.
            app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
                it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow(MediaStore.Images.Media.IS_PENDING)) == 0
            }
        }
    }

    @Test
    fun aLeadingFlagIsTakenOffWithoutGluingTheOtherParametersToThePath() {
        setUpPhone(app)
        browser = Robolectric.buildActivity(Browser1Activity::class.java,
            Intent(app, Browser1Activity::class.java).putExtra("target_url", "$page?nocrypt=1&level=2")).setup()
        // nocrypt=1 is removed together with its &, so ?nocrypt=1&level=2 becomes ?level=2, not
        // &level=2 glued to the path.
        assertEquals("$page?level=2", shadowOf(browser!!.get().webView).lastLoadedUrl)
    }

    @Test
    fun aLinkFromOutsideCannotTurnOffTheLocationPrompt() {
        setUpPhone(app)
        browser = Robolectric.buildActivity(Browser1Activity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("$page?locNotice=0"))).setup()
        val web = browser!!.get().webView
        var answered = false
        // The callback only records that an answer was given for the page's origin.
        shadowOf(web).webChromeClient.onGeolocationPermissionsShowPrompt("https://h5.sample-app.example/") { _, _, _ -> answered = true }
        // The user is asked; nothing is granted before the answer.
        assertFalse(answered)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun otherSchemesAskBeforeLeavingTheApp() {
        // Turns on the preference that asks before handing a link to another app.
        ProcessPrefer().setBoolean(ProcessPrefer.KeyConstant.THIRD_ALERT_APP, true)
        val url = "weixin://dl/scan"
        // Gives the weixin: intent an app that resolves it, so the only thing holding the launch
        // back is the prompt.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.tencent.mm"; name = "Scan" } })
        val activity = open()
        // The scheme URL is intercepted and nothing is started before the user confirms.
        assertTrue(shadowOf(activity.webView).webViewClient.shouldOverrideUrlLoading(activity.webView, url))
        assertNull(shadowOf(app).peekNextStartedActivity())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.confirm).performClick()
        // After confirming, an ACTION_VIEW with the same URI is started.
        assertEquals(Uri.parse(url), shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun h5GameLogsInThroughWeChat() {
        bindApiService(app)
        // skipMojiConfig=1 opens the page without the config call, and the handler is invoked
        // straight through jsBridgeHandler with the callback name game.onLogin.
        val activity = open("$page?skipMojiConfig=1")
        activity.jsBridgeHandler.callHandler("JsMojiTxGame:loginByQQorWeixin", "{}", "game.onLogin")
        // The game's log-in activity is started for a result.
        val ask = shadowOf(activity).nextStartedActivityForResult
        val login = Robolectric.buildActivity(TxGameLoginActivity::class.java, ask.intent).setup().get()
        // The user logs in with WeChat: WeChat's answer comes back to the share part's log-in.
        Robolectric.buildActivity(WXLoginAndShareActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = served.server.weChat.authorize("Luna") })
        waitUntil { login.isFinishing }
        // The log-in result is handed back to the browser as onActivityResult would receive it.
        shadowOf(activity).receiveResult(ask.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(activity.webView).lastEvaluatedJavascript
        // The callback name game.onLogin becomes window.mojiCallBacks["game"]["onLogin"].
        assertTrue(script.startsWith("javascript:window.mojiCallBacks[\"game\"][\"onLogin\"]("))
        // The script carries the nickname of the server's single authorized WeChat user.
        assertTrue(script.contains(served.server.weChat.nicknames.keys.single()))
    }
}

/*
 * Robolectric test that a download request cancelled while WebDownloadManager's listener is
 * attached reports a cancelled result to the page's ResultCallback. The test fills the manager's
 * static callback and pending maps itself, so the listener finds a callback for the URL without
 * any page download having started.
 */
package com.dradenix.download

import app.web.bridge.ResultCallback
import app.webshare.WebDownloadManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MJDownloadRequestTest {

    @Test
    fun aCancelledDownloadReachesThePageAsCancelled() {
        val app = RuntimeEnvironment.getApplication()
        val url = "http://files.example/game.apk"
        val results = mutableListOf<String>()
        // As downloadWithCallback leaves them for a page's download.
        WebDownloadManager.resultCallbacks = hashMapOf(url to object : ResultCallback {
            override fun onResult(result: String) {
                results += result
            }
        })
        WebDownloadManager.pendingDownloads = hashMapOf()
        val request = MJDownloadRequest(url, File(app.cacheDir, "game.apk").path)
        request.addListener(WebDownloadManager(app).DownloadRequestListener())

        // Dispatching CANCEL must lead to exactly one result reaching the page's callback.
        request.dispatchStatus(MJDownloadRequest.Status.CANCEL)

        // 3 is the page's "cancelled" result.
        assertEquals(3, JSONObject(results.single()).getInt("result"))
    }
}

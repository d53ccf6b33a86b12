/*
 * Robolectric tests, run against ServedApp's local server, of registration and of request-status
 * logging. One runs RegisterTask and reads the body that reached the registration path. The other
 * binds the API service and registers the event writer. It then puts a URL in the log filter's
 * content provider, sends a request to that URL and waits for the matching line in the cache log
 * file.
 */
package app.register

import android.content.ContentValues
import android.net.Uri
import app.contract.bindApiService
import app.request.ServedApp
import com.dradenix.http.register.WeatherRegAndroidInfo
import com.dradenix.mjsleep.waitUntil
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.statistics.EventWriterImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RegisterTaskTest {

    @get:Rule
    val served = ServedApp()

    @Test
    fun registrationReportsTheInstallChannelThatTheEventsCarry() {
        RegisterTask(null, false).run()
        // lastCalls holds the latest call per path; the call must already be there when run
        // returns.
        val call = served.server.lastCalls["/weather/RegisterAndroidUser"]!!
        // No channel stored: the default pid, as EventCommBody and the requests report it.
        assertTrue(call.body, call.body.contains("\"channel\":\"101011\""))
    }

    @Test
    fun theStatusOfAWatchedRequestIsWrittenToTheEventLog() {
        val app = RuntimeEnvironment.getApplication()
        ProcessPrefer().setString(ProcessPrefer.KeyConstant.USER_ID, "10000001")
        bindApiService(app)
        EventWriterImpl.register()
        // The log filter's list of URLs whose request status is recorded.
        val url = "http://register.acme-one.example/weather/RegAndroidInfo"
        app.contentResolver.insert(Uri.parse("content://" + app.packageName + ".mjlog.filter/http_url"),
            ContentValues().apply { put("dot_id", 1L); put("url", url) })

        WeatherRegAndroidInfo(mapOf("brand" to "sample")).executeSync()

        val log = File(app.cacheDir, "lla.log")
        // The log is written asynchronously, so the test polls until an HTTP_UPDATE line appears.
        waitUntil { log.exists() && log.readText().contains("HTTP_UPDATE") }
        // Only the first HTTP_UPDATE line is parsed; its event value must be the watched URL.
        val line = JSONObject(log.readLines().first { it.contains("HTTP_UPDATE") })
        assertEquals(url, line.getJSONObject("event").getString("value"))
        // Status 0: the request succeeded.
        assertEquals(0, line.getJSONObject("properties").getInt("property1"))
    }
}

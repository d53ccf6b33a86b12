/*
 * Checks three okhttp request builders and the progress-reporting body wrapper, all fed the same
 * RequestParams from params(). GET puts the non-null params in the query after any that are
 * already there. Multipart sends them as parts after the files. JSON posts them in a body whose
 * MD5 sign goes into the query, and the progress wrapper must report each rewrite of that body on
 * its own.
 */
package net.cytalix

import app.net.progress.ProgressRequestBody
import app.request.ProgressListener
import app.request.RequestParams
import app.weather.sign.DefaultParamSigner
import com.dradenix.requestcore.NameValuePair
import com.dradenix.requestcore.entity.MJHeader
import okhttp3.MultipartBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class RequestBuildersTest {

    /**
     * The space in city tests encoding, and the null skip must be dropped by every builder.
     */
    private fun params(url: String) = RequestParams().apply {
        this.url = url
        traceId = "t-1"
        params.add(NameValuePair("city", "Bei jing"))
        params.add(NameValuePair("days", 3))
        params.add(NameValuePair("skip", null))
    }

    @Test
    fun getBuilderPutsParamsIntoTheQuery() {
        val request = GetRequestBuilder().request(params("http://weather.example/v1/list?x=1"))

        assertEquals("GET", request.method())
        // x=1 is kept, the space becomes %20, and skip is left out.
        assertEquals("http://weather.example/v1/list?x=1&city=Bei%20jing&days=3", request.url().toString())
        assertEquals("t-1", request.header("RTraceID"))
        assertNull(request.body())
    }

    @Test
    fun multipartBuilderSendsEachFieldOnceBesideTheFiles() {
        val p = params("http://weather.example/v1/upload")
        p.uploadFiles["a"] = "1".toByteArray()
        p.uploadFiles["b"] = "2".toByteArray()
        val body = MultipartRequestBuilder().request(p).body() as MultipartBody

        // Two files, then city and days; the null value is left out.
        assertEquals(4, body.size())
        // Parts 0 and 1 are files a and b, part 2 is city and part 3 is days, whose value is the
        // text 3.
        assertEquals("3", Buffer().also { body.part(3).body().writeTo(it) }.readUtf8())
    }

    @Test
    fun jsonBuilderPostsTheJsonAndSignsTheSaltedBodyInTheQuery() {
        val p = params("http://weather.example/v1/post")
        p.header = MJHeader().apply { em_token = "tok" }
        val request = JsonRequestBuilder(DefaultParamSigner()).request(p)

        // The params are wrapped with a common block holding platform Android.
        val json = """{"common":{"platform":"Android"},"params":{"city":"Bei jing","days":3}}"""
        // The sign is the uppercase hex MD5 of the body text followed by the salt string the
        // signer appends.
        val md5 = MessageDigest.getInstance("MD5").digest((json + "SIGN_SALT_PLACEHOLDER").toByteArray())
        val sign = md5.joinToString("") { "%02X".format(it) }
        assertEquals("POST", request.method())
        assertEquals("http://weather.example/v1/post?sign=$sign", request.url().toString())
        assertEquals("application/json; charset=utf-8", request.body()!!.contentType().toString())
        assertEquals(json, Buffer().also { request.body()!!.writeTo(it) }.readUtf8())
        // The platform also goes into the xtkplatform header, and em_token into em-token.
        assertEquals("Android", request.header("xtkplatform"))
        assertEquals("t-1", request.header("RTraceID"))
        assertEquals("tok", request.header("em-token"))
    }

    @Test
    fun uploadBodyWrittenAgainGoesToTheNewSinkWithItsOwnProgress() {
        val p = params("http://weather.example/v1/post")
        val json = Buffer().also { JsonRequestBuilder(DefaultParamSigner()).request(p).body()!!.writeTo(it) }.readUtf8()
        val progress = mutableListOf<Triple<Long, Long, Boolean>>()
        // Wraps a fresh JSON body built from the same params, recording every progress report.
        val body = ProgressRequestBody(JsonRequestBuilder(DefaultParamSigner()).request(p).body()!!,
            ProgressListener { done, total, finished -> progress += Triple(done, total, finished) })

        // A retry writes the body once more, to the new attempt's sink.
        Buffer().also { body.writeTo(it) }
        val second = Buffer().also { body.writeTo(it) }

        assertEquals(json, second.readUtf8())
        val length = json.toByteArray().size.toLong()
        // The last report after the second write is (n, n, true) for an n-byte body, not 2n, so
        // counting restarts on each write.
        assertEquals(Triple(length, length, true), progress.last())
    }
}

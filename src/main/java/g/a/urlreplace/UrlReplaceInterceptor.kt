/*
 * OkHttp interceptor that, for some devices, swaps an HTTPS request's https form for its http form
 * from DomainMappingTable and then passes the request on. Each device draws a bucket from 1 to 99
 * once and keeps it in DefaultPrefer. Rewriting happens only when the bucket is at or above the
 * configured percent, so the default of 100 leaves every request unchanged.
 */
package g.a.urlreplace

import app.log.LogReporter
import com.dradenix.preferences.DefaultPrefer
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import java.io.IOException
import java.util.Random

class UrlReplaceInterceptor : Interceptor {

    private var domainMappings: DomainMappingTable = DomainMappingTable()
    private val prefs = DefaultPrefer()

    companion object {
        private const val TAG = "UrlReplaceInterceptor"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val interceptor = chain as RealInterceptorChain
        var request = interceptor.request()

        var originalUrl = request.url().toString()

        if (request.url().isHttps) {
            var rate = prefs.getInt(DefaultPrefer.KeyConstant.DOMAIN_HTTPS, -999)
            if (rate == -999) {
                // nextInt(99) yields 0 to 98, so rate is 1 to 99; -999 only marks a bucket that
                // has not been assigned yet.
                rate = Random().nextInt(99) + 1
                prefs.putNumber(DefaultPrefer.KeyConstant.DOMAIN_HTTPS, rate)

            }

            // Buckets at or above the HTTPS share get the http form of the url
            if (rate >= prefs.getInt(DefaultPrefer.KeyConstant.DOMAIN_HTTPS_PERCENT, 100)) {


                // Example: with the percent set to 30, bucket 45 reaches this rewrite and bucket
                // 12 does not.
                val mappings = domainMappings.mappings
                for ((first, second) in mappings) {
                    if (originalUrl.contains(second)) {
                        // Kotlin's replaceFirst with a String argument matches literally and swaps
                        // only the first occurrence; the loop stops at the first matching pair.
                        originalUrl = originalUrl.replaceFirst(second, first)
                        break
                    }
                }

                // interceptor.request() still returns the unmodified request, so this logs the URL
                // as it was before the rewrite.
                LogReporter.debug(TAG,
                        "intercept url: ${interceptor.request().url()}")
                LogReporter.debug(TAG,
                        "intercept url: newUrl $originalUrl")

                val newRequestBuilder = request.newBuilder()
                newRequestBuilder.url(originalUrl)
                request = newRequestBuilder.build()
            }
        }
        return interceptor.proceed(request)
    }
}

/*
 * An OkHttp interceptor that passes each request on unchanged and, when the response has a
 * non-empty em-token header, saves that value in process preferences before returning the
 * response.
 */
package app.lifecycle.prefs

import com.dradenix.preferences.ProcessPrefer
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

/**
 *  保存响应头中的【token】
 */
class TokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // The cast requires OkHttp's RealInterceptorChain; any other Chain implementation throws
        // ClassCastException here.
        var realChain = chain as RealInterceptorChain
        var response = realChain.proceed(realChain.request())

        if (!response.headers().get("em-token").isNullOrEmpty()) {
            // Overwrites the stored token, while an absent or empty header keeps the previous one.
            ProcessPrefer().setString(
                    ProcessPrefer.KeyConstant.EM_TOKEN, response.headers().get("em-token")
            )
        }
        return response
    }
}

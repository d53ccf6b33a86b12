/*
 * OkHttp interceptor that gives each request a User-Agent built from the system http.agent
 * property plus a caller suffix, and adds an xtkplatform header. The agent string is built once
 * when the class loads. intercept leaves a request alone when its User-Agent already ends with the
 * suffix; otherwise it rebuilds the headers. Any failure is turned into an IOException.
 */
package app.request;

import android.text.TextUtils;

import app.log.LogReporter;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    /**
     * 接入方通用UA
     */
    public static String USER_AGENT;

    static {
        //noinspection SpellCheckingInspection
        final String sysUserAgent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(sysUserAgent)) {
            // With no system agent, the header value is just the suffix.
            USER_AGENT = "";
        } else {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (int length = sysUserAgent.length(); i < length; i++) {
                char c = sysUserAgent.charAt(i);
                // Only printable ASCII from 0x20 to 0x7e is kept as is, since OkHttp rejects other
                // characters in header values. For example, a tab (9) becomes a backslash, the
                // letter u and the hex digits 0009.
                if (c > '\u001f' && c < '\u007f') {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            USER_AGENT = sb.toString();
        }
    }

    public String suffix;

    public UserAgentInterceptor(String suffix) {
        this.suffix = suffix;
    }

    public final Request withHeaders(Request request, Headers headers) {
        Headers.Builder headersBuilder = headers.newBuilder();
        // set replaces any existing User-Agent and xtkplatform values rather than adding a second
        // header.
        headersBuilder.set("User-Agent", USER_AGENT + suffix);
        headersBuilder.set("xtkplatform", "Android");
        Request.Builder builder = request.newBuilder();
        builder.headers(headersBuilder.build());
        return builder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Headers headers = request.headers();
        String userAgent = headers.get("User-Agent");

        try {
            // Skips a request that already carries this suffix, so it is not rewritten. A null or
            // empty agent is always rewritten.
            if (!TextUtils.isEmpty(userAgent) && userAgent.endsWith(suffix)) {
                return chain.proceed(request);
            }
            Request req = withHeaders(request, headers);
            return chain.proceed(req);
        } catch (Exception e) {
            LogReporter.errorWithThrowable("MJUAInterceptor", "Request:" + request, e);
            throw new IOException(e);
        }
    }
}

package app.request;

import android.text.TextUtils;

import app.log.LogReporter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import p.c0;
import p.g0;
import p.v;
import p.x;

/**
 * Interceptor that sets User-Agent to the system agent plus a suffix, and adds the platform
 * header.
 */
public class UserAgentInterceptor implements x {

    /**
     * 接入方通用UA
     */
    public static String USER_AGENT;

    static {
        //noinspection SpellCheckingInspection
        final String sysUserAgent = System.getProperty("http.agent");
        // No system agent means the User-Agent is the suffix alone.
        if (TextUtils.isEmpty(sysUserAgent)) {
            USER_AGENT = "";
        } else {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (int length = sysUserAgent.length(); i < length; i++) {
                char c = sysUserAgent.charAt(i);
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

    /**
     * Copies the request with its headers rebuilt into a new list, User-Agent and platform
     * included.
     */
    public final c0 withHeaders(c0 request, v headers) {
        v.a headersBuilder = headers.e();
        headersBuilder.f("User-Agent", USER_AGENT + suffix);
        headersBuilder.f("xtkplatform", "Android");
        List namesAndValues = headersBuilder.a;
        String[] headerArray = (String[]) namesAndValues.toArray(new String[namesAndValues.size()]);
        c0.a builder = new c0.a(request);
        v.a newHeaders = new v.a();
        Collections.addAll(newHeaders.a, headerArray);
        builder.c = newHeaders;
        return builder.a();
    }

    @Override
    public g0 intercept(x.a chain) throws IOException {
        c0 request = ((p.k0.j.f) chain).e;

        v headers = request.c;
        String userAgent = headers.c("User-Agent");

        try {
            // A User-Agent already ending in the suffix is left alone, so the suffix is not added
            // twice.
            if (!TextUtils.isEmpty(userAgent) && userAgent.endsWith(suffix)) {
                return ((p.k0.j.f) chain).a(request);
            }
            c0 req = withHeaders(request, headers);
            return ((p.k0.j.f) chain).a(req);
        } catch (Exception e) {
            LogReporter.errorWithThrowable("MJUAInterceptor", "Request:" + request, e);
            // Any failure is wrapped as IOException so the call's failure path handles it.
            throw new IOException(e);
        }
    }
}

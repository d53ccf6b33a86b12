/*
 * Builds a bare request from the params' URL with the RTraceID header, ignoring parameters and
 * body; Request.Builder defaults the method to GET.
 */
package net.cytalix;

import android.text.TextUtils;

import app.request.RequestParams;

import okhttp3.Request;

public class BaseRequestBuilder implements RequestBuilder {
    @Override
    public Request request(RequestParams params) {
        Request.Builder builder = new Request.Builder();
        builder.url(params.url);
        String traceId = params.traceId;
        builder.addHeader("RTraceID", traceId);

        if (!TextUtils.isEmpty(null)) {
            builder.addHeader("User-Agent", null);
        }
        return builder.build();
    }
}

package net.cytalix;

import android.text.TextUtils;

import app.request.RequestParams;

import p.c0;

/**
 * Uses only url and traceId; RTraceID is added even when traceId is the empty default.
 */
public class BaseRequestBuilder implements RequestBuilder {
    @Override
    public c0 request(RequestParams params) {
        c0.a builder = new c0.a();
        builder.d(params.url);
        String traceId = params.traceId;
        builder.c.a("RTraceID", traceId);

        if (!TextUtils.isEmpty(null)) {
            builder.c.a("User-Agent", null);
        }
        return builder.a();
    }
}

package net.cytalix;

import android.text.TextUtils;

import com.dradenix.requestcore.NameValuePair;

import app.request.RequestParams;

import java.util.Collections;

import p.c0;
import p.w;

public class GetRequestBuilder implements RequestBuilder {
    @Override
    public c0 request(RequestParams params) {
        c0.a builder = new c0.a();

        w u = w.m(params.url);
        String urlString = null;
        // An unparseable url is sent as given and no params are appended.
        if (u == null) {
            urlString = params.url;
        } else {
            w.a httpUrl = u.l();
            for (NameValuePair nameValuePair : Collections.unmodifiableList(params.params)) {
                Object value = nameValuePair.getValue();
                // Null values are skipped; names are passed on unchecked.
                if (value == null) {
                    continue;
                }
                httpUrl.a(nameValuePair.getName(), value.toString());
            }
            // The rebuilt url string with params encoded into the query.
            urlString = httpUrl.b().i;
        }
        builder.d(urlString);
        builder.c("GET", null);
        String traceId = params.traceId;
        builder.c.a("RTraceID", traceId);

        if (!TextUtils.isEmpty(null)) {
            builder.c.a("User-Agent", null);
        }
        return builder.a();
    }
}

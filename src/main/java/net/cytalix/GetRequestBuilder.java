/*
 * Builds a GET request whose query string carries each non-null param as its toString form, along
 * with the RTraceID header.
 */
package net.cytalix;

import android.text.TextUtils;

import com.dradenix.requestcore.NameValuePair;

import app.request.RequestParams;

import java.util.Collections;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequestBuilder implements RequestBuilder {
    @Override
    public Request request(RequestParams params) {
        Request.Builder builder = new Request.Builder();

        HttpUrl u = HttpUrl.parse(params.url);
        String urlString = null;
        // An unparseable URL is used as is and the params are dropped; builder.url then throws
        // IllegalArgumentException for a string OkHttp cannot parse.
        if (u == null) {
            urlString = params.url;
        } else {
            HttpUrl.Builder httpUrl = u.newBuilder();
            for (NameValuePair nameValuePair : Collections.unmodifiableList(params.params)) {
                Object value = nameValuePair.getValue();
                if (value == null) {
                    continue;
                }
                // addQueryParameter encodes and appends, so duplicate names repeat in the query,
                // for example ?id=1&id=2.
                httpUrl.addQueryParameter(nameValuePair.getName(), value.toString());
            }
            urlString = httpUrl.build().toString();
        }
        builder.url(urlString);
        builder.method("GET", null);
        String traceId = params.traceId;
        builder.addHeader("RTraceID", traceId);

        if (!TextUtils.isEmpty(null)) {
            builder.addHeader("User-Agent", null);
        }
        return builder.build();
    }
}

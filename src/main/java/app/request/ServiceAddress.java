/*
 * An OkHttp interceptor that rewrites each request's URL when address is set. It keeps the path
 * and query but replaces the scheme with http and swaps in the target host and port. The original
 * host goes into the Host header. When address is empty, the request passes through untouched.
 */
package app.request;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app's service hosts at another machine: with {@link #address}
 * set ("host:port"), every request of the app's HTTP clients goes there over plain HTTP, its path
 * and query kept and its own host sent in the Host header. Unset, requests go to their own hosts.
 */
public class ServiceAddress implements Interceptor {

    /**
     * The value is read once from a system property when the class loads. Being volatile, a later
     * assignment from any thread is seen by the next request.
     */
    public static volatile String address = System.getProperty("app.service.address");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String target = address;
        if (target == null || target.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url();
        int colon = target.lastIndexOf(':');
        HttpUrl local = url.newBuilder()
                .scheme("http")
                .host(target.substring(0, colon))
                .port(Integer.parseInt(target.substring(colon + 1)))
                .build();
        return chain.proceed(request.newBuilder()
                .url(local)
                .header("Host", url.host())
                .build());
    }
}

/*
 * Rejects plain-HTTP requests to hosts for which the policy does not permit cleartext. Otherwise
 * it points the shared trust manager at the request's host before passing the request on.
 */
package app.net.tls;

import com.commonsware.cwac.netsecurity.CompositeTrustManager;
import com.commonsware.cwac.netsecurity.TrustManagerBuilder;
import com.dradenix.requestcore.permithttps.CleartextAttemptException;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CleartextTrafficInterceptor implements Interceptor {

    public final CompositeTrustManager trustManager;
    public final TrustManagerBuilder policyBuilder;

    public CleartextTrafficInterceptor(CompositeTrustManager trustManager,
                                       TrustManagerBuilder policyBuilder,
                                       TlsConfig tlsConfig) {
        this.trustManager = trustManager;
        this.policyBuilder = policyBuilder;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl uri = request.url();
        String host = uri.host();
        // HTTPS requests skip the policy check; a blocked HTTP request throws before any network
        // call.
        if (uri.scheme().equals("http") && !policyBuilder.isCleartextTrafficPermitted(host)) {
            throw new CleartextAttemptException(
                    "Cleartext blocked for " + request.url());
        }

        // The lock is held through proceed, so the host set on the shared trust manager cannot
        // change while this request runs; as a result, requests here go one at a time.
        synchronized (this) {
            trustManager.setHost(host);
            return chain.proceed(request);
        }
    }

}

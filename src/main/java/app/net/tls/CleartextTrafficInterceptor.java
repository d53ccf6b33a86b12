package app.net.tls;

import com.commonsware.cwac.netsecurity.CompositeTrustManager;
import com.commonsware.cwac.netsecurity.TrustManagerBuilder;
import com.dradenix.requestcore.permithttps.MJOkHttp3Integrator$CleartextAttemptException;

import java.io.IOException;

import p.c0;
import p.g0;
import p.k0.j.f;
import p.w;
import p.x;

public class CleartextTrafficInterceptor implements x {

    public final CompositeTrustManager trustManager;
    public final TrustManagerBuilder policyBuilder;

    /**
     * The trust manager is shared by every request that passes through this interceptor; its host
     * is set per call.
     */
    public CleartextTrafficInterceptor(CompositeTrustManager trustManager,
                                       TrustManagerBuilder policyBuilder,
                                       TlsConfig tlsConfig) {
        this.trustManager = trustManager;
        this.policyBuilder = policyBuilder;
    }

    @Override
    public g0 intercept(x.a chain) throws IOException {
        c0 request = ((f) chain).e;
        w uri = request.a_4;
        String host = uri.e;
        // Only the "http" scheme is checked against the cleartext policy, so https requests always
        // go on to the chain.
        if (uri.b.equals("http") && !policyBuilder.isCleartextTrafficPermitted(host)) {
            throw new MJOkHttp3Integrator$CleartextAttemptException(
                    "Cleartext blocked for " + request.a_4);
        }

        // Holding the lock until the chain returns keeps another request from changing the trust
        // manager's host mid-call, but it also runs requests through here one at a time.
        synchronized (this) {
            trustManager.setHost(host);
            return ((f) chain).a(request);
        }
    }

}

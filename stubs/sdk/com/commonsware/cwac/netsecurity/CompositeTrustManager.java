// Stand-in for com.commonsware.cwac.netsecurity.CompositeTrustManager of cwac-netsecurity, which is
// not served: the trust manager whose host is set before each request; it keeps that host.
package com.commonsware.cwac.netsecurity;

public class CompositeTrustManager {

    private volatile String host;

    public void setHost(String host) {
        // The host is only stored. Unlike cwac-netsecurity's class, this one implements no
        // X509TrustManager and checks no certificates.
        this.host = host;
    }
}

/*
 * Resolves a domain over HTTP. HttpDnsCodec encrypts the domain, the result is sent as a query
 * parameter, and a successful response body is decrypted into an HttpDnsPack. query wraps the
 * fetch and stamps the result with the current operator label. Any failure after the request
 * starts yields null rather than an exception.
 */
package app.net.dns;

import app.net.info.NetworkInfo;

import com.dradenix.httpdns.model.HttpDnsPack;

import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

public class DnsPackFetcher {

    /**
     * Declared as the interface, but httpDnsPack casts it to HttpDnsCodec before its try block, so
     * it must hold an HttpDnsCodec or query throws ClassCastException.
     */
    public DnsCodec codec;

    public DnsPackFetcher() {
        super();
        codec = new HttpDnsCodec();
    }

    public HttpDnsPack query(String domain) {
        HttpDnsPack pack = httpDnsPack(domain);
        if (pack != null) {
            // Overwrites the device_sp that decrypt already set with a fresh reading from the
            // shared NetworkInfo instance.
            pack.device_sp = NetworkInfo.instance.getOperatorLabel();
            return pack;
        }
        return null;
    }

    private HttpDnsPack httpDnsPack(String domain) {
        HttpDnsCodec codec_ = (HttpDnsCodec) codec;
        HttpDnsPack pack = null;
        try {
            Request.Builder req = new Request.Builder();
            req.url(String.format(Locale.getDefault(),
                    "http://119.29.29.29/d?dn=%s&ttl=1&id=YOUR_APP_ID",
                    codec_.encrypt(domain)));
            Request httpDnsReq = req.build();
            // Synchronous execute blocks the calling thread for up to the client's five-second
            // timeouts.
            Response httpDnsRsp = codec_.client.newCall(httpDnsReq).execute();
            if (httpDnsRsp.isSuccessful()) {
                if (httpDnsRsp.body() != null) {
                    pack = codec_.decrypt(httpDnsRsp.body().string(), domain);
                }
            }
        } catch (Exception e) {
            // Network, HTTP and decryption errors are only printed, and the method then returns
            // the still-null pack.
            e.printStackTrace();
        }
        return pack;
    }


}

package app.net.dns;

import app.net.info.NetworkInfo;

import com.dradenix.httpdns.model.HttpDnsPack;

import java.util.Locale;

import p.b0;
import p.c0;
import p.g0;

public class DnsPackFetcher {

    public DnsCodec codec;

    public DnsPackFetcher() {
        super();
        codec = new HttpDnsCodec();
    }

    public HttpDnsPack query(String domain) {
        HttpDnsPack pack = httpDnsPack(domain);
        if (pack != null) {
            pack.device_sp = NetworkInfo.instance.getOperatorLabel();
            return pack;
        }
        return null;
    }

    private HttpDnsPack httpDnsPack(String domain) {
        HttpDnsCodec codec_ = (HttpDnsCodec) codec;
        HttpDnsPack pack = null;
        try {
            c0.a req = new c0.a();
            req.d(String.format(Locale.getDefault(),
                    "http://119.29.29.29/d?dn=%s&ttl=1&id=YOUR_APP_ID",
                    codec_.encrypt(domain)));
            c0 httpDnsReq = req.a();
            g0 httpDnsRsp = ((b0) codec_.client.a(httpDnsReq)).b();
            if (httpDnsRsp.c()) {
                if (httpDnsRsp.g_4 != null) {
                    pack = codec_.decrypt(httpDnsRsp.g_4.v(), domain);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pack;
    }


}

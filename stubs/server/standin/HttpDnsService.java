/*
 * Part of the stand-in server: the HTTP DNS service that the app's DnsPackFetcher asks
 * (/d?dn=<DES hex of the domain>&ttl=1&id=…), answering DES hex of "ip1;ip2,ttl".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsService {

    /** Domain -> addresses ("ip1;ip2"); a domain not listed resolves to this machine. */
    public final Map<String, String> addresses = new ConcurrentHashMap<>();
    /** The ttl in seconds that answers carry. */
    public volatile int ttl = 60;

    void register(StandInServer server) {
        server.route("/d", this::resolve);
    }

    private void resolve(HttpExchange exchange, StandInServer.Call call) throws IOException {
        String dn = null;
        for (String pair : call.query == null ? new String[0] : call.query.split("&")) {
            if (pair.startsWith("dn=")) {
                dn = pair.substring(3);
            }
        }
        if (dn == null) {
            StandInServer.send(exchange, 400, "text/plain", "dn missing");
            return;
        }
        String domain = Des.decryptHex(dn);
        String ips = addresses.getOrDefault(domain, "127.0.0.1");
        StandInServer.send(exchange, 200, "text/plain", Des.encryptHex(ips + "," + ttl));
    }
}

/*
 * Acts as OkHttp's Dns. Hosts that HttpDnsManager does not filter are resolved from the HttpDNS
 * cache, with the system resolver as fallback. Filtered hosts go to the system resolver and, when
 * that fails, to the HostResolver direct-host path.
 */
package httpdns;

import app.weather.hosts.HostResolver;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 域名解析入口：未被过滤的域名走httpdns解析，被过滤的域名走系统解析
 */
public class HttpDnsResolver implements Dns {

    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        final HttpDnsManager manager = HttpDnsManager.getInstance();
        if (!manager.isFiltered(hostname)) {
            List<InetAddress> addresses;
            // 使用httpdns进行解析
            try {
                // refresh=true lets a missing or stale entry start a background refresh. This call
                // returns only what is cached now, so a host with no cached result falls through
                // to the system resolver.
                addresses = manager.resolve(hostname, true);
            } catch (final Exception e) {
                // 解析异常，则使用系统解析
                return Dns.SYSTEM.lookup(hostname);
            }
            if (addresses == null || addresses.isEmpty()) {
                // 没有可用的解析结果，使用系统解析
                addresses = Dns.SYSTEM.lookup(hostname);
            }
            return addresses;
        }

        // 域名被过滤，走系统解析
        HostResolver hostResolver = (HostResolver) this;
        List<InetAddress> addresses;
        try {
            addresses = Dns.SYSTEM.lookup(hostname);
        } catch (final UnknownHostException e1) {
            // 解析失败时，若为直连域名，则加入直连并再次解析，否则直接抛出
            if (!hostResolver.isDirectHost(hostname)) {
                throw e1;
            }
            hostResolver.addDirectHost(hostname);
            return hostResolver.resolve(hostname);
        }
        // An empty or null system answer is retried through the direct-host path only for hosts
        // isDirectHost accepts. Other hosts get that empty or null list back.
        if ((addresses == null || addresses.isEmpty()) && hostResolver.isDirectHost(hostname)) {
            hostResolver.addDirectHost(hostname);
            addresses = hostResolver.resolve(hostname);
        }
        return addresses;
    }
}

/*
 * Hostname resolver that asks HttpDnsManager for hosts the manager does not filter and uses the
 * system resolver otherwise. addDirectHost adds a host to every ProxyHostFilter, holding the lock
 * on the manager's filter list, but only when the manager already filters that host. isDirectHost
 * matches against directHosts ignoring case.
 */
package app.weather.hosts;

import httpdns.HostFilter;
import httpdns.HttpDnsManager;
import httpdns.HttpDnsResolver;
import httpdns.ProxyHostFilter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves hostnames through HttpDnsManager first and falls back to Dns.SYSTEM whenever that path
 * throws or yields no address.
 */
public class HostResolver extends HttpDnsResolver {

    public final static String[] directHosts;

    static {
        directHosts = new String[]{"forecast.host.example", "stats.host.example"};
    }


    public final boolean isDirectHost(String host) {
        for (String s : directHosts) {
            if (s.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }


    public final void addDirectHost(String host) {
        HttpDnsManager m = HttpDnsManager.getInstance();
        if (m.isFiltered(host)) {
            HashSet<String> addHosts = new HashSet<String>();
            addHosts.add(host);
            synchronized (m.filters) {
                for (HostFilter hf : m.filters) {
                    if (hf instanceof ProxyHostFilter) {
                        ((ProxyHostFilter) hf).hosts.addAll(addHosts);
                    }
                }
            }
        }
    }

    public final List<InetAddress> resolve(String hostname) throws UnknownHostException {
        List<InetAddress> addresses = null;
        try {
            HttpDnsManager m = HttpDnsManager.getInstance();

            // Filtered hosts skip HttpDnsManager entirely and reach the system lookup below with
            // addresses still null.
            if (!m.isFiltered(hostname)) {
                addresses = m.resolve(hostname, true);
                // A miss on the first lookup triggers fetchAndStore; only when that returns true
                // is resolve tried again with the flag false.
                if (addresses == null && m.fetchAndStore(hostname)) {
                    addresses = m.resolve(hostname, false);
                }
            }
        } catch (Exception e) {
            // 降级为原DNS查询
            return Dns.SYSTEM.lookup(hostname);
        }

        // An empty list counts as a miss too; Dns.SYSTEM.lookup throws UnknownHostException when
        // it also fails.
        if (addresses == null || addresses.isEmpty()) {
            addresses = Dns.SYSTEM.lookup(hostname);
        }

        return addresses;
    }
}

/*
 * Marks hosts as filtered for HttpDnsManager. While the JVM proxy properties are set, every host
 * is filtered. Otherwise every host outside the configured set is filtered, and hosts in the set
 * go through HttpDNS.
 */
package httpdns;

import java.util.HashSet;
import java.util.Set;

/**
 * 使用代理访问的域名，不再走httpdns解析，否则在使用代理的情况下httpdns解析出来的ip无法正常访问
 */
public class ProxyHostFilter implements HostFilter {

    public final Set<String> hosts = new HashSet<String>();

    public ProxyHostFilter(Set<String> initHosts) {
        if (initHosts != null) {
            hosts.addAll(initHosts);
        }
    }

    @Override
    public boolean allow(String host) {
        return isProxy() || !hosts.contains(host);
    }

    /**
     * 检测当前网络是否使用代理访问
     */
    private boolean isProxy() {
        try {
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPortStr = System.getProperty("http.proxyPort");
            // A missing port becomes -1, so both properties must be set. A non-numeric port throws
            // NumberFormatException, which the catch turns into no proxy.
            int proxyPort = Integer.parseInt(proxyPortStr != null ? proxyPortStr : "-1");
            return proxyHost != null && proxyPort != -1;
        } catch (Exception e) {
        }

        return false;
    }
}

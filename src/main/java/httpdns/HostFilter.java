/*
 * Contract consulted by HttpDnsManager.isFiltered, where a true result from allow marks the host
 * as filtered.
 */
package httpdns;

/**
 * 域名过滤器，用于定义哪些域名不用走httpdns解析
 */
public interface HostFilter {
    boolean allow(String host);
}

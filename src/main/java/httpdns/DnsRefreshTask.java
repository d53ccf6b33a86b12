/*
 * Runs on a background thread started by HttpDnsManager.resolve to refresh one host. It rereads
 * the cached result through the manager's store and, if there is none or it needs an update, has
 * the manager fetch and store a new one.
 */
package httpdns;

import com.dradenix.httpdns.model.DnsResult;

import httpdns.db.DnsDatabaseStore;

/**
 * 域名解析刷新解析结果
 */
public class DnsRefreshTask implements Runnable {

    public final HttpDnsManager manager;
    public final String host;

    public DnsRefreshTask(HttpDnsManager manager, String host) {
        this.manager = manager;
        this.host = host;
    }

    @Override
    public void run() {
        // The finally block clears the host from refreshingHosts even when the query or fetch
        // throws, so a later resolve can start another refresh.
        try {
            DnsResult result = null;
            if (manager.store != null) {
                result = ((DnsDatabaseStore) manager.store).queryDomain(host);
            }
            // 解析结果不存在或者超过ttl，则更新解析结果
            if (result == null || result.needUpdate()) {
                manager.fetchAndStore(host);
            }
        } finally {
            // 移除当前正在解析的域名
            manager.refreshingHosts.remove(host);
        }
    }

}

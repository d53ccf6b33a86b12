/*
 * Coordinates HTTP-based resolution of a host. resolve checks the filter list, reads a cached
 * DnsResult from the store, and hands a missing or stale entry to a DnsRefreshTask thread while it
 * returns whatever usable cache exists. The task calls back into fetchAndStore, which asks
 * packFetcher for a fresh pack and writes it through the store. refreshingHosts is shared with the
 * task and marks hosts whose refresh is running. store and packFetcher start null and must be
 * assigned before resolution returns anything, and every use casts store to DnsDatabaseStore.
 */
package httpdns;

import com.dradenix.httpdns.model.DnsResult;
import com.dradenix.httpdns.model.HttpDnsPack;

import httpdns.db.DnsDatabaseStore;
import httpdns.db.DnsStore;
import app.net.dns.DnsPackFetcher;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HttpDns解析流程的控制
 */
public class HttpDnsManager {

    /**
     * 双重校验锁单例，instance声明为volatile以禁止指令重排序
     */
    public static volatile HttpDnsManager instance;

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static HttpDnsManager getInstance() {
        if (instance == null) {
            synchronized (HttpDnsManager.class) {
                if (instance == null) {
                    instance = new HttpDnsManager();
                }
            }
        }
        return instance;
    }

    public DnsStore store = null;
    public DnsPackFetcher packFetcher = null;
    /**
     * The synchronized wrapper guards single calls only, so isFiltered locks on the list itself
     * while it iterates.
     */
    public final List<HostFilter> filters = Collections.synchronizedList(new ArrayList<HostFilter>());
    /**
     * 正在解析的域名，key为域名，value为解析线程
     */
    public final ConcurrentHashMap<String, Thread> refreshingHosts = new ConcurrentHashMap<String, Thread>();

    /**
     * 是否被过滤
     *
     * @return true表示需要被过滤，不用走httpdns进行解析
     */
    public final boolean isFiltered(String host) {
        // Returns true at the first filter whose allow returns true, so an empty list filters
        // nothing. Holding the list's lock keeps a concurrent add from breaking the iteration.
        synchronized (filters) {
            for (HostFilter filter : filters) {
                if (filter.allow(host)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 域名解析
     *
     * @param refresh 是否刷新解析结果
     * @return 解析结果
     */
    public List<InetAddress> resolve(String host, boolean refresh) {
        // 如果域名需要被过滤掉，则返回null
        if (isFiltered(host)) {
            return null;
        }

        // result stays null when no store is set, and that also triggers a refresh below when
        // refresh is true.
        DnsResult result = null;
        if (store != null) {
            result = ((DnsDatabaseStore) store).queryDomain(host);
        }
        // 如果不存在解析结果或者超过ttl，则创建线程进行刷新
        if (refresh && (result == null || result.needUpdate())) {
            // Check then put then start is not atomic: two callers can both see no entry and start
            // two threads for one host. The put comes before start, so the task's remove always
            // follows it.
            if (refreshingHosts.get(host) == null) {
                Thread refresh_thread = new Thread(new DnsRefreshTask(this, host), "mj_http_dns");
                refreshingHosts.put(host, refresh_thread);
                refresh_thread.start();
            }
        }
        // A result that needs an update is still returned unless isUseAble rejects it, so callers
        // get cached addresses while the refresh runs.
        if (result != null && !result.isUseAble()) {
            result = null;
        }
        if (result != null) {
            return result.getAddressList();
        }
        // null means there are no usable cached addresses, and HttpDnsResolver then falls back to
        // the system resolver.
        return null;
    }

    /**
     * 使用packFetcher获取host的解析结果，并保存到store中
     *
     * @return 是否保存成功
     */
    public final boolean fetchAndStore(String host) {
        // An exception from the fetch or the save is printed and reported as false. A missing
        // fetcher, a missing store or a null pack also gives false.
        try {
            HttpDnsPack pack = null;
            if (packFetcher != null) {
                pack = packFetcher.query(host);
            }
            if (pack != null && store != null) {
                return ((DnsDatabaseStore) store).saveDomain(pack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

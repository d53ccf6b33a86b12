package httpdns.db;

/**
 * httpdns缓存，每隔域名可能配置多个ip，每个域名缓存一个DnsResult对象
 */
public interface DnsStore {

}

/*
 * Marker interface with no members; DnsPackFetcher stores an HttpDnsCodec through it.
 */
package app.net.dns;

public interface DnsCodec {
}

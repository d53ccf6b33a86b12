/*
 * Checks the HTTP DNS cache end to end against a server that maps localhost to two addresses. The
 * first lookup finds nothing cached and starts a background refresh, and later lookups return the
 * cached addresses. An entry older than the update window is still returned while it is refreshed
 * again. Several process-wide singletons are wired by hand and reset in tearDown. awaitRefresh
 * polls both the server's request count for /d and the manager's refreshingHosts set.
 */
package httpdns

import app.core.dns.network.NetworkMonitor
import app.net.dns.DnsPackFetcher
import app.net.info.NetworkInfo
import app.net.timing.TimeLimits
import app.request.ServiceAddress
import app.weather.hosts.HostResolver
import httpdns.db.DnsDatabaseStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class HttpDnsCacheTest {

    private val host = "localhost"
    /**
     * The two addresses are separated by a semicolon, and lookups return them in this order.
     */
    private val server = StandInServer.start().apply { httpDns.addresses[host] = "10.1.2.3;10.1.2.4" }

    @After
    fun tearDown() {
        server.stop()
        // These are process-wide; if they stayed set, this server's address and cache would carry
        // over into later tests.
        ServiceAddress.address = null
        HttpDnsManager.instance = null
        NetworkMonitor.sInstance = null
        NetworkInfo.instance = null
    }

    @Test
    fun servedAddressIsCachedAndAskedForAgainOnceExpired() {
        val app = RuntimeEnvironment.getApplication()
        ServiceAddress.address = server.address()
        // Constructed for its side effect of filling NetworkMonitor.sInstance, which tearDown
        // clears.
        NetworkMonitor(app)
        val store = DnsDatabaseStore(app)
        val manager = HttpDnsManager.getInstance()
        manager.store = store
        manager.packFetcher = DnsPackFetcher()
        val resolver = HostResolver()

        // First lookup: nothing cached, system answer now, httpdns refresh in the background.
        resolver.lookup(host)
        // The first lookup must cause exactly one request to /d.
        awaitRefresh(manager, 1)
        assertEquals(listOf("10.1.2.3", "10.1.2.4"), resolver.lookup(host).map { it.hostAddress })
        // refreshingHosts is empty again, so no refresh is still running.
        assertTrue(manager.refreshingHosts.isEmpty())
        assertEquals(1, requests())

        // Past the update window: the cached address is still served and asked for again.
        store.queryDomain(host).updateTime = System.currentTimeMillis() - TimeLimits.shortWindow - 1000
        // The stale entry still returns its first cached address, without waiting for the refresh.
        assertEquals("10.1.2.3", resolver.lookup(host)[0].hostAddress)
        awaitRefresh(manager, 2)
        // The second refresh rewrote updateTime, so the entry no longer needs an update.
        assertFalse(store.queryDomain(host).needUpdate())
    }

    private fun requests() = server.callCounts["/d"] ?: 0

    private fun awaitRefresh(manager: HttpDnsManager, count: Int) {
        val end = System.currentTimeMillis() + 10000
        // The loop stops on success or after ten seconds; the assertions after it then show which
        // condition failed.
        while ((requests() < count || manager.refreshingHosts.isNotEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        assertEquals(count, requests())
        assertTrue(manager.refreshingHosts.isEmpty())
    }
}

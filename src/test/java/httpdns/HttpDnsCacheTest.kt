package httpdns

import app.core.dns.network.NetworkMonitor
import app.net.dns.DnsPackFetcher
import app.net.dns.HttpDnsCodec
import app.net.info.NetworkInfo
import app.net.timing.TimeLimits
import app.request.ServiceAddress
import app.weather.hosts.HostResolver
import com.sun.net.httpserver.HttpServer
import httpdns.db.DnsDatabaseStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class HttpDnsCacheTest {

    private val host = "localhost"
    private val requests = AtomicInteger()
    private val codec = HttpDnsCodec()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/d") { exchange ->
            requests.incrementAndGet()
            val dn = exchange.requestURI.query.split("&").first { it.startsWith("dn=") }.substring(3)
            val body = if (dn == codec.encrypt(host)) codec.encrypt("10.1.2.3;10.1.2.4,600").toByteArray() else ByteArray(0)
            exchange.sendResponseHeaders(if (body.isEmpty()) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        ServiceAddress.address = null
        HttpDnsManager.instance = null
        NetworkMonitor.sInstance = null
        NetworkInfo.instance = null
    }

    @Test
    fun servedAddressIsCachedAndAskedForAgainOnceExpired() {
        val app = RuntimeEnvironment.getApplication()
        ServiceAddress.address = "127.0.0.1:${server.address.port}"
        NetworkMonitor(app)
        val store = DnsDatabaseStore(app)
        val manager = HttpDnsManager.getInstance()
        manager.store = store
        manager.packFetcher = DnsPackFetcher()
        val resolver = HostResolver()

        // First lookup: nothing cached, system answer now, httpdns refresh in the background.
        resolver.lookup(host)
        awaitRefresh(manager, 1)
        assertEquals(listOf("10.1.2.3", "10.1.2.4"), resolver.lookup(host).map { it.hostAddress })
        assertTrue(manager.refreshingHosts.isEmpty())
        assertEquals(1, requests.get())

        // Past the update window: the cached address is still served and asked for again.
        store.queryDomain(host).updateTime = System.currentTimeMillis() - TimeLimits.shortWindow - 1000
        assertEquals("10.1.2.3", resolver.lookup(host)[0].hostAddress)
        awaitRefresh(manager, 2)
        assertFalse(store.queryDomain(host).needUpdate())
    }

    private fun awaitRefresh(manager: HttpDnsManager, count: Int) {
        val end = System.currentTimeMillis() + 10000
        while ((requests.get() < count || manager.refreshingHosts.isNotEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        assertEquals(count, requests.get())
        assertTrue(manager.refreshingHosts.isEmpty())
    }
}

/*
 * Runs RegionLocator against a local HTTP server that stands in for the geo API, with
 * PropertyManager's geo API URL pointed at it. The test checks that the country comes from the IP
 * lookup, is cached, and is returned again without a second request. country() runs the suspend
 * lookup off the test thread and pumps the main looper until it completes. hits counts the
 * requests that reach the server during a test.
 */
package com.pritario.regionlocator

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.lanretro.propertymanager.PropertyManager
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Properties
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class RegionLocatorTest {
    private lateinit var server: HttpServer
    private val hits = AtomicInteger()

    @Before
    fun setUp() {
        // The geo API answers from this machine.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every request is counted, so the test can prove that the second lookup never reached the
        // server.
        server.createContext("/api/v2/GeoLocation") { exchange ->
            hits.incrementAndGet()
            val body = """{"countryCode":"DE","isEmbargoed":false}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length is set from the body, and closing the body stream in use ends the
            // exchange.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // PropertyManager is static state; both the context and the URL property must be set
        // before RegionLocator reads the URL.
        PropertyManager.appContext = context
        PropertyManager.properties = Properties().apply {
            // The port is the one the OS chose when the server was created, so the URL can only be
            // built at this point.
            setProperty("pingo.geoapi.v2.url", "http://127.0.0.1:${server.address.port}/api/v2/GeoLocation")
        }
    }

    @After
    fun tearDown() {
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun country(locator: RegionLocator): String {
        // Running the lookup on IO keeps this thread free to drive the main looper. Awaiting it
        // here with runBlocking would stall, because the response waits on a looper that nobody
        // idles.
        val result = CoroutineScope(Dispatchers.IO).async { locator.getCountry() }
        // Volley hands its responses to the main looper.
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            // There is no timeout, so a lookup that never completes hangs the test.
            Thread.sleep(10)
        }
        // getCompleted is the experimental API the opt-in covers; it rethrows if the deferred
        // failed.
        return result.getCompleted()
    }

    @Test
    fun ipCountryIsUsedWithoutSimAndThenServedFromCache() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // This is a real Volley queue with a disk cache in the app's cache dir and an
        // HttpURLConnection stack, so requests go over the loopback socket.
        val locator = RegionLocator(context, RequestQueue(DiskBasedCache(context.cacheDir), BasicNetwork(HurlStack())), 5000)

        assertEquals("DE", country(locator))
        assertEquals("DE", locator.getCachedCountry())
        assertEquals("DE", country(locator))
        // A single hit across two lookups shows that the second answer came from a cache.
        assertEquals(1, hits.get())
    }
}

/*
 * Runs XlsClient's product query against a local HTTP server, so that both the request it sends
 * and its parsing of the reply can be checked. The handler set up before each test records the
 * request body and Authorization header. It answers with whatever status and body the test has put
 * in the fields. query() builds a fresh Volley queue and client pointed at the server's port,
 * blocks on one upsell query for country "us", and closes the client.
 */
package com.pritario.licensing.iap

import com.android.volley.ExecutorDelivery
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XlsClientTest {
    private lateinit var server: HttpServer
    private var status = 200
    private var body = ""
    private var requestBody = ""
    private var authorization: String? = null

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free loopback port, which the client later reads back from
        // server.address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext(XlsProductRequest.V3_INAPPPRODUCTS) { exchange ->
            requestBody = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            authorization = exchange.requestHeaders.getFirst("Authorization")
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    private fun query(): XlsProductResult {
        // NoCache keeps an earlier reply from being served to a later query. Responses are
        // delivered on their own executor thread rather than through the main looper.
        val queue = RequestQueue(NoCache(), BasicNetwork(HurlStack()), 1,
            ExecutorDelivery(Executors.newSingleThreadExecutor()))
        val client = XlsClient("app.id", "agent/1", "endpoint", queue,
            "http://127.0.0.1:${server.address.port}")
        return runBlocking { client.queryProductDetails(PurchaseOptionsAction.Upsell, "us") }
            .also { client.close() }
    }

    @Test
    fun productsComeFromTheContentOfASignedPost() {
        body = """{"content":[{"productId":"p1","purchaseType":"SUBSCRIPTION","seatLimit":5}]}"""
        val result = query()
        assertNull(result.volleyError)
        assertEquals(listOf("p1"), result.products.map { it.productId })
        assertEquals("subs", result.products[0].skuType)
        // The Upsell action goes out as UPGRADE, and the country goes out upper-cased as US.
        assertTrue(requestBody.contains("\"action\":\"UPGRADE\""))
        assertTrue(requestBody.contains("\"isoCountry\":\"US\""))
        // The request is signed with an XLS-EQS Authorization header.
        assertTrue(authorization!!.startsWith("XLS-EQS "))
    }

    @Test
    fun detailedStatusesAreReadOnlyFromErrorStatusesTheServiceDefines() {
        status = 403
        // For a 403 carrying detailedStatuses, the two codes come back as the single INVALID_PSN
        // entry.
        body = """{"detailedStatuses":[1013,1030]}"""
        assertEquals(listOf(XlsDetailedStatus.INVALID_PSN), query().detailedStatus)

        // body still holds the earlier JSON here. A 404 therefore keeps the error and its status
        // code but yields no detailed statuses, because they are not read for this status.
        status = 404
        val notFound = query()
        assertEquals(404, notFound.volleyError!!.networkResponse.statusCode)
        assertEquals(emptyList<XlsDetailedStatus>(), notFound.detailedStatus)
    }
}

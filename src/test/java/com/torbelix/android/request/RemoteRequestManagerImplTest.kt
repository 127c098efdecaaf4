/*
 * Starts a JDK HttpServer on a loopback port chosen by the system and sends requests to it through
 * RemoteRequestManagerImpl. The server echoes method, URI and body as "METHOD URI BODY", so each
 * test reads back what was actually sent. A tunneller stub records whether it was asked and
 * declines by returning false.
 */
package com.torbelix.android.request

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's remote requests go out through the native client (a loopback server here). */
@RunWith(RobolectricTestRunner::class)
class RemoteRequestManagerImplTest {
    /**
     * Port 0 lets the system pick a free port, read back in base; backlog 0 means the system
     * default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            val answer = "${ex.requestMethod} ${ex.requestURI} ${String(ex.requestBody.readBytes())}".toByteArray()
            ex.sendResponseHeaders(200, answer.size.toLong())
            // Closing the response body ends the exchange.
            ex.responseBody.use { it.write(answer) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private var tunnelled = false
    private val manager = RemoteRequestManagerImpl(object : RequestTunneller {
        // Declines every request but sets the flag, so tests can tell whether the tunnel was
        // consulted.
        override fun passThroughMimic(httpRequest: gotenta.HttpRequest) = false.also { tunnelled = true }
    })

    @After
    fun stop() = server.stop(0)

    @Test
    fun getReturnsTheServersAnswer() {
        val response = manager.load("$base/version.txt", method = HttpMethod.GET, trace = false)
        assertEquals(200, response.statusCode)
        // The trailing space is the empty body after the URI.
        assertEquals("GET /version.txt ", String(response.body))
        assertFalse(tunnelled)
    }

    @Test
    fun postWithoutBodySendsTheQueryAsBody() {
        val response = manager.load("$base/api?a=1&b=2", vpn = true, trace = false)
        // With no method given the request arrives as a POST to /api, with the query string as its
        // body.
        assertEquals("POST /api a=1&b=2", String(response.body))
        // the tunnel refused the request, which still went out directly
        assertEquals(true, tunnelled)
    }

    @Test
    fun malformedUrlIsABadRequest() {
        // The space in the host makes the URL unparseable; the manager answers with 400 and "bad
        // request".
        val response = manager.load("http://bad host/", trace = false)
        assertEquals(400, response.statusCode)
        assertEquals("bad request", response.statusMessage)
    }
}

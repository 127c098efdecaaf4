/*
 * Sends HTTP requests through Gotenta and maps each reply to a RemoteResponse. load builds an
 * HttpRequest with createRequest and, when asked, hands it to the RequestTunneller. When tracing,
 * it wraps Gotenta.loadUrlSync in a Firebase Performance HTTP metric, then reads the whole body.
 * Resolvers come from DnsUtils.dnsData unless a DnsSetup is given. In that case one DnsData per
 * setup id is kept in dnsDataCache and its servers are refilled on every request. Any exception
 * along the way turns into a 400 response with an empty body.
 */
package com.torbelix.android.request

import android.util.SparseArray
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.perf.metrics.HttpMetric
import com.google.firebase.perf.util.Utils
import com.torbelix.android.utils.DnsUtils
import gotenta.DnsData
import gotenta.Gotenta
import gotenta.HttpHeader
import gotenta.HttpRequest
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException

class RemoteRequestManagerImpl(private val requestTunneller: RequestTunneller) : RemoteRequestManager {

    companion object {
        // Debug messages are handed over lazily; they are not written anywhere.
        private fun logDnsDebug(message: () -> String?) {
        }
    }

    /**
     * Maps each setup id, converted with toInt, to its DnsData, so a repeated setup reconfigures
     * the same object instead of creating a new one.
     */
    private val dnsDataCache = SparseArray<DnsData>()

    private fun createRequest(
        urlString: String,
        token: String?,
        method: HttpMethod,
        headers: Map<String, String>,
        requestBody: ByteArray?,
        dnsSetup: DnsSetup?
    ): HttpRequest {
        var url = urlString
        val originalUrl = URI(url)
        var body = requestBody
        // POST without an explicit body sends the query string as the body
        if (method == HttpMethod.POST && body == null) {
            try {
                url = URI(
                    originalUrl.scheme,
                    originalUrl.authority,
                    originalUrl.path,
                    null,
                    null
                ).toString()
            } catch (e: URISyntaxException) {
                // A URISyntaxException is rethrown unchecked, and load's catch turns it into the
                // 400 response.
                throw RuntimeException(e)
            }
        }
        val httpHeader = HttpHeader().apply {
            if (token != null) {
                add("Authorization", "Bearer $token")
            }
            headers.forEach {
                add(it.key, it.value)
            }
            // This form-urlencoded default matches the query-string body. The check uses the
            // exact, case-sensitive key, so a caller's Content-Type under that spelling is kept
            // instead.
            if (method == HttpMethod.POST && !headers.containsKey("Content-Type")) {
                add("Content-Type", "application/x-www-form-urlencoded")
            }
        }
        var dnsData: DnsData
        val methodStr = method.name
        if (dnsSetup == null) {
            // With no setup, the shared DnsUtils.dnsData is used as it is: none of the listener,
            // TLS, server or timeout settings below are applied to it.
            dnsData = DnsUtils.dnsData
        } else {
            if (dnsDataCache[dnsSetup.id.toInt()] == null) {
                dnsData = DnsData()
            } else {
                dnsData = dnsDataCache[dnsSetup.id.toInt()]
                // Clearing matters here: without it, servers from this id's earlier requests would
                // stay alongside the new ones.
                dnsData.serverList.clear()
            }
            dnsData.setListener { message ->
                logDnsDebug { "debugStr: ATNET -- DNSDEBUG :: $message" }
            }
            dnsData.setTLSEnabled(dnsSetup.isTlsEnabled)
            for (ip in dnsSetup.ipAddresses) {
                if (ip == null) continue
                logDnsDebug { "setup: ATNET -- Dns Adding ip -- [$ip]" }
                dnsData.serverList.addServer(ip)
            }
            for (hostName in dnsSetup.hostNames) {
                // hostNames may contain nulls, and this line skips them.
                if (hostName == null) continue
                logDnsDebug { "setup: ATNET -- Dns Adding host -- [$hostName]" }
                dnsData.serverList.addServerName(hostName)
            }
            // With TLS enabled the lookup gets a timeout value of 6000, twice the 3000 used
            // without TLS.
            dnsData.setQueryTimeout(if (dnsSetup.isTlsEnabled) 6000L else 3000L)
            // The object is stored even when it is new, so the next request with this id reuses
            // it.
            dnsDataCache.put(dnsSetup.id.toInt(), dnsData)
        }
        return HttpRequest(methodStr, url, httpHeader, dnsData, false).apply {
            setBody(body ?: if (method == HttpMethod.POST) originalUrl.rawQuery?.toByteArray() else null)
        }.also {
            logDnsDebug {
                "created a request for ${it.url} with access token ${if (token == null) "not available" else "present"}"
            }
        }
    }

    override fun load(
        url: String,
        accessToken: String?,
        method: HttpMethod,
        headers: Map<String, String>,
        requestBody: ByteArray?,
        dnsSetup: DnsSetup?,
        vpn: Boolean,
        trace: Boolean
    ): RemoteResponse = try {
        val request = createRequest(
            urlString = url,
            token = accessToken,
            method = method,
            headers = headers,
            requestBody = requestBody,
            dnsSetup = dnsSetup
        )
        // Tunnelling is tried only when vpn is true. A false result from passThroughMimic only
        // produces a debug message, and the request is still sent.
        if (vpn && !requestTunneller.passThroughMimic(request)) {
            logDnsDebug { "request NOT passed through mimic! $url" }
        }
        var metric: HttpMetric? = null
        if (trace) {
            // If creating the metric fails, metric stays null and the request goes out untraced.
            // stripSensitiveInfo is applied to the URL before it is recorded.
            try {
                metric = Firebase.performance.newHttpMetric(
                    Utils.stripSensitiveInfo(request.url), request.method
                )
            } catch (e: Exception) {
                metric = null
            }
        }
        metric?.start()
        val response = Gotenta.loadUrlSync(request)
        metric?.setHttpResponseCode(response.statusCode.toInt())
        metric?.stop()
        // A null body from readAll becomes an empty array, so the response body is never null.
        RemoteResponse(
            statusCode = response.statusCode.toInt(),
            statusMessage = response.statusMessage,
            body = response.readAll() ?: byteArrayOf()
        )
    } catch (e: Exception) {
        // Invalid URLs, Gotenta failures and metric errors all land here. A 400 with an empty body
        // can therefore come from a local failure as well as from the server.
        RemoteResponse(HttpURLConnection.HTTP_BAD_REQUEST, "bad request", byteArrayOf())
    }
}

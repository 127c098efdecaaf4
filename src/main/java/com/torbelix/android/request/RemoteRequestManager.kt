/*
 * Declares the one call for sending an HTTP request and getting a RemoteResponse back. Its
 * defaults are POST, with no token, headers, body or DNS setup, no VPN, and tracing on.
 */
package com.torbelix.android.request

import javax.inject.Singleton

@Singleton
interface RemoteRequestManager {
    fun load(
        url: String,
        accessToken: String? = null,
        method: HttpMethod = HttpMethod.POST,
        headers: Map<String, String> = emptyMap(),
        requestBody: ByteArray? = null,
        dnsSetup: DnsSetup? = null,
        vpn: Boolean = false,
        trace: Boolean = true
    ): RemoteResponse
}

package com.torbelix.android.legacy

import com.torbelix.android.request.DnsSetup
import com.torbelix.android.request.HttpMethod
import com.torbelix.android.request.RemoteRequestManager
import com.torbelix.android.request.RemoteResponse

/**
 * The legacy server of this build is not called (its REST API is the AT one, which refuses every
 * call): any request fails the test.
 */
object NoRequests : RemoteRequestManager {
    override fun load(
        url: String,
        accessToken: String?,
        method: HttpMethod,
        headers: Map<String, String>,
        requestBody: ByteArray?,
        dnsSetup: DnsSetup?,
        vpn: Boolean,
        trace: Boolean
    ): RemoteResponse = throw AssertionError("unexpected request to $url")
}

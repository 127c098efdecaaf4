package com.torbelix.android.mimic

import gotenta.DnsData
import gotenta.HttpRequest

/**
 * The browser's tunnel: its sockets, host lookups and requests go through the active tunnel.
 * Socket calls answer [tunnelState, result].
 */
interface IBrowserManager : IMimicManager {
    fun openSocket(socket: Int, dnsType: Int, address: ByteArray?, port: Int): IntArray
    fun closeSocket(socket: Int): IntArray
    fun createSocket(domain: Int, type: Int, protocol: Int): IntArray
    fun resolveHost(hostName: String?, requestId: Long, dnsData: DnsData)
    fun resolveHostCached(hostName: String?, dnsData: DnsData): Array<ByteArray>?
    fun passThroughMimic(httpRequest: HttpRequest): Boolean
}

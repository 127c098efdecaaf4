/*
 * Holds one DNS configuration under an id: a TLS flag, plus mutable lists of server IP addresses
 * and host names, where the host names may be null.
 */
package com.torbelix.android.request

data class DnsSetup(
    val id: Long = 0,
    val isTlsEnabled: Boolean = false,
    val hostNames: MutableList<String?> = ArrayList(),
    val ipAddresses: MutableList<String> = ArrayList()
) {

    override fun toString(): String {
        return "DnsSetup(id=$id, isTlsEnabled=$isTlsEnabled, hostNames=$hostNames, ipAddresses=$ipAddresses)"
    }
}

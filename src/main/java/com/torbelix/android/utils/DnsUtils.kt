/*
 * Keeps public resolver addresses per provider and builds one shared DnsData from them when the
 * object is first used.
 */
package com.torbelix.android.utils

import gotenta.DnsData

/**
 * A collection of popular DNSs
 *
 * In each list, the entries after the `null` separator are IPv6 addresses.
 */
object DnsUtils {

    val GOOGLE_IPS = arrayOf("8.8.8.8", "8.8.4.4", null, "2001:4860:4860::8888", "2001:4860:4860::8844")
    val TENTA_IPS = arrayOf("203.0.113.100", "203.0.113.101")
    val OPENNIC_IPS = arrayOf("185.190.82.182", "185.121.177.177", "185.121.177.53", null, "2a0b:1904:0:53::",
            "2a05:dfc7:5::53", "2a05:dfc7:5::5353")
    val LEVEL3_IPS = arrayOf("209.244.0.3", "209.244.0.4")
    val OPENDNS_IPS = arrayOf("208.67.222.222", "208.67.220.220", null, "2620:0:ccc::2", "2620:0:ccd::2")
    val CLOUDFLARE_IPS = arrayOf("1.0.0.1", "1.1.1.1", null, "2606:4700:4700::1001", "2606:4700:4700::1111")
    val QUAD9_IPS = arrayOf("9.9.9.9", "9.9.9.10", null, "2620:fe::fe", "2620:fe::10")

    /**
     * Only element 0 of each list, its first IPv4 address, is added, so seven servers go in this
     * order. No later IPv4 entry and no IPv6 entry is registered.
     */
    val dnsData: DnsData = DnsData().apply {
        arrayOf(GOOGLE_IPS[0],
                TENTA_IPS[0],
                OPENNIC_IPS[0],
                LEVEL3_IPS[0],
                OPENDNS_IPS[0],
                CLOUDFLARE_IPS[0],
                QUAD9_IPS[0]).forEach { item ->
            serverList.addServer(item)
        }
    }

}

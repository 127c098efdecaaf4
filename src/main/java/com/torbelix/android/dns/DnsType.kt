/*
 * Defines a fixed catalog of DNS resolver presets, each with a numeric id, a display name, up to
 * three IPv4 addresses, up to three IPv6 addresses, up to three hostnames, a TLS flag and an
 * active value. Unused slots stay null. Every entry leaves the third hostname null, and only
 * OPENNIC_DNS fills the third address slots.
 */
package com.torbelix.android.dns

/**
 * The constructor defaults make every slot after dnsName optional. isTlsEnabled defaults to true
 * and active to 1, so an entry that omits active gets 1. Only TENTA_DNS sets active to 0. Ids run
 * 1 to 7 in declaration order, so each one equals ordinal plus one.
 */
enum class DnsType(val id: Long, val dnsName: String, val ipv4_1: String? = null,
                   val ipv4_2: String? = null, val ipv4_3: String? = null, val ipv6_1: String? = null,
                   val ipv6_2: String? = null, val ipv6_3: String? = null, val hostname_1: String? = null, val hostname_2: String? = null,
                   val hostname_3: String? = null, val isTlsEnabled: Boolean = true, val active: Int? = 1) {

    TENTA_DNS(id = 1, dnsName = "Example Secure DNS - Beta", ipv4_1 = "203.0.113.100", ipv4_2 = "203.0.113.101",
              ipv4_3 = null, ipv6_1 = null, ipv6_2 = null, ipv6_3 = null, hostname_1 = "dns.example", hostname_2 = "dns.example",
              hostname_3 = null, isTlsEnabled = true, active = 0),
    /**
     * Entries with isTlsEnabled false leave all hostnames null. The three with TLS on (TENTA_DNS,
     * CLOUDFLARE_DNS, QUAD9_DNS) repeat the same hostname in the first two slots.
     */
    GOOGLE_DNS(id = 2, dnsName = "Google", ipv4_1 = "8.8.8.8", ipv4_2 = "8.8.4.4",
               ipv4_3 = null, ipv6_1 = "2001:4860:4860::8888", ipv6_2 = "2001:4860:4860::8844", ipv6_3 = null, hostname_1 = null, hostname_2 = null,
               hostname_3 = null, isTlsEnabled = false),
    OPENNIC_DNS(id = 3, dnsName = "OpenNIC", ipv4_1 = "185.190.82.182", ipv4_2 = "185.121.177.177",
               ipv4_3 = "185.121.177.53", ipv6_1 = "2a0b:1904:0:53::", ipv6_2 = "2a05:dfc7:5::53", ipv6_3 = "2a05:dfc7:5::5353", hostname_1 = null, hostname_2 = null,
               hostname_3 = null, isTlsEnabled = false),
    LEVEL3_DNS(id = 4, dnsName = "Level3", ipv4_1 = "209.244.0.3", ipv4_2 = "209.244.0.4",
               ipv4_3 = null, ipv6_1 = null, ipv6_2 = null, ipv6_3 = null, hostname_1 = null, hostname_2 = null,
               hostname_3 = null, isTlsEnabled = false),
    OPENDNS_DNS(id = 5, dnsName = "OpenDNS", ipv4_1 = "208.67.222.222", ipv4_2 = "208.67.220.220",
               ipv4_3 = null, ipv6_1 = "2620:0:ccc::2", ipv6_2 = "2620:0:ccd::2", ipv6_3 = null, hostname_1 = null, hostname_2 = null,
               hostname_3 = null, isTlsEnabled = false),
    CLOUDFLARE_DNS(id = 6, dnsName = "Cloudflare", ipv4_1 = "1.0.0.1", ipv4_2 = "1.1.1.1",
               ipv4_3 = null, ipv6_1 = "2606:4700:4700::1001", ipv6_2 = "2606:4700:4700::1111", ipv6_3 = null, hostname_1 = "cloudflare-dns.com", hostname_2 = "cloudflare-dns.com",
               hostname_3 = null, isTlsEnabled = true),
    QUAD9_DNS(id = 7, dnsName = "Quad9", ipv4_1 = "9.9.9.9", ipv4_2 = "9.9.9.10",
               ipv4_3 = null, ipv6_1 = "2620:fe::fe", ipv6_2 = "2620:fe::10", ipv6_3 = null, hostname_1 = "dns.quad9.net", hostname_2 = "dns.quad9.net",
               hostname_3 = null, isTlsEnabled = true)
}

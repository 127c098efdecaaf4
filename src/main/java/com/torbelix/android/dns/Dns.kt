package com.torbelix.android.dns

import android.os.Parcelable

/** A DNS resolver: up to three IPv4/IPv6 addresses and DNS-over-TLS host names. */
interface Dns : Parcelable {
    val id: Long
    var name: String
    var ipv4_1: String?
    var ipv4_2: String?
    var ipv4_3: String?
    var ipv6_1: String?
    var ipv6_2: String?
    var ipv6_3: String?
    var hostname_1: String?
    var hostname_2: String?
    var hostname_3: String?
    var isTlsEnabled: Boolean

    /** Entries the user added get ids above 99. */
    val isCustom: Boolean
        get() = id > 99L

    /** A resolver can be used when it names at least one server. */
    val isValid: Boolean
        get() = getIp4Addresses().any { !it.isNullOrBlank() } || getHostNames().any { !it.isNullOrBlank() }

    fun getIp4Addresses(): List<String?> = listOf(ipv4_1, ipv4_2, ipv4_3)

    fun getHostNames(): List<String?> = listOf(hostname_1, hostname_2, hostname_3)
}

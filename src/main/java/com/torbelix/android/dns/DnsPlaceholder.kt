package com.torbelix.android.dns

import kotlinx.parcelize.Parcelize

/** The empty resolver the editor starts from when it adds a new custom DNS (id 0: the repository gives it one). */
@Parcelize
class DnsPlaceholder(
    override val id: Long = 0L,
    override var name: String = "",
    override var ipv4_1: String? = null,
    override var ipv4_2: String? = null,
    override var ipv4_3: String? = null,
    override var ipv6_1: String? = null,
    override var ipv6_2: String? = null,
    override var ipv6_3: String? = null,
    override var hostname_1: String? = null,
    override var hostname_2: String? = null,
    override var hostname_3: String? = null,
    override var isTlsEnabled: Boolean = false
) : Dns

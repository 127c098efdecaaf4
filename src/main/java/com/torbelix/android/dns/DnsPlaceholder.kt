package com.torbelix.android.dns

import kotlinx.parcelize.Parcelize

/** The empty resolver the editor starts from when it adds a new custom DNS (id 0: the repository gives it one). */
@Parcelize
class DnsPlaceholder(
    override val id: Long = 0L,
    override val name: String = "",
    override val ipv4_1: String? = null,
    override val ipv4_2: String? = null,
    override val ipv4_3: String? = null,
    override val ipv6_1: String? = null,
    override val ipv6_2: String? = null,
    override val ipv6_3: String? = null,
    override val hostname_1: String? = null,
    override val hostname_2: String? = null,
    override val hostname_3: String? = null,
    override val isTlsEnabled: Boolean = false
) : Dns

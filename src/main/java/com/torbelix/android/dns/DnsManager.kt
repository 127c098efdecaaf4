package com.torbelix.android.dns

/** The DNS resolvers' manager: the default resolver's id and the repository that holds the resolvers. */
class DnsManager(
    private val defaultDnsId: Long,
    private val dnsRepository: DnsRepository
)

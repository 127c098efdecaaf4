package com.torbelix.android.dns

import kotlinx.coroutines.flow.Flow

/** The DNS resolvers: built-in ones and those the user added. */
interface DnsRepository {
    val maxDnsId: Long
    fun getDnsList(): List<Dns>
    fun getDns(id: Long): Dns?
    fun getCustomDnsList(idLimit: Long): Flow<List<Dns>>
    fun loadDnsList(): Flow<List<Dns>>
    fun loadDns(id: Long): Flow<Dns>
    suspend fun insertCustomDns(dns: Dns)
}

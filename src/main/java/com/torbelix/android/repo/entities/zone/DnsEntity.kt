/*
 * Room entity of a DNS resolver with up to three IPv4 addresses, three IPv6 addresses and three
 * host names. The caller supplies the key, since it is not generated, and cr_time is nullable.
 */
package com.torbelix.android.repo.entities.zone

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A DNS resolver row: the VPN center's, the built-in ones and the user's own (ids above 99).
 */
@Entity(tableName = "dnses")
class DnsEntity(
    @PrimaryKey @ColumnInfo(name = "_id") val _id: Long,
    @ColumnInfo(name = "active", defaultValue = "1") val active: Byte,
    @ColumnInfo(name = "cr_time", defaultValue = "0") val cr_time: Date?,
    @ColumnInfo(name = "name") val name: String?,
    @ColumnInfo(name = "ipv4_1") val ipv4_1: String?,
    @ColumnInfo(name = "ipv4_2") val ipv4_2: String?,
    @ColumnInfo(name = "ipv4_3") val ipv4_3: String?,
    @ColumnInfo(name = "ipv6_1") val ipv6_1: String?,
    @ColumnInfo(name = "ipv6_2") val ipv6_2: String?,
    @ColumnInfo(name = "ipv6_3") val ipv6_3: String?,
    @ColumnInfo(name = "hostname_1") val hostname_1: String?,
    @ColumnInfo(name = "hostname_2") val hostname_2: String?,
    @ColumnInfo(name = "hostname_3") val hostname_3: String?,
    @ColumnInfo(name = "tls_enabled") val tls_enabled: Boolean
) {
    /**
     * Marked as ignored so that Room does not map it as a column. It only reads _id and gives
     * callers the usual id name.
     */
    @get:Ignore val id: Long get() = _id

    /**
     * Shows only the key and the name, so a row without a name prints as "DnsEntity[101] null".
     */
    override fun toString(): String = "DnsEntity[$_id] $name"
}

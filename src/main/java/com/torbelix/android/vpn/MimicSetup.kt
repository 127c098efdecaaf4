package com.torbelix.android.vpn

import androidx.room.ColumnInfo
import androidx.room.Embedded
import com.torbelix.android.dns.DnsImpl
import com.torbelix.android.repo.data.ParcelableIPAddress

/**
 * A mimic (VPN node) with its location (columns prefixed l_) and the DNS to use with it (d_).
 */
class MimicSetup(
    @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "ipversion") val ipVersion: Int,
    @ColumnInfo(name = "ipaddress") val ipAddress: ParcelableIPAddress,
    @ColumnInfo(name = "port") val port: Int,
    @Embedded(prefix = "l_") val location: Location,
    @Embedded(prefix = "d_") val dns: DnsImpl?,
    @ColumnInfo(name = "active") val active: Byte
) {
    val locationId: Long get() = location.id

    val ipAndPort: String get() = "${ipAddress.hostAddress}:$port"

    override fun toString(): String = "MimicSetup[$id] $ipAndPort in $location"
}

package com.torbelix.android.vpn

import androidx.room.ColumnInfo
import androidx.room.Embedded
import com.torbelix.android.dns.DnsImpl
import com.torbelix.android.repo.data.ParcelableIPAddress

/**
 * A mimic (tunnel endpoint) joined with its location (columns l_*) and the DNS chosen for it
 * (columns d_*).
 */
data class MimicSetup(
    @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "ipversion") val ipVersion: Int,
    @ColumnInfo(name = "ipaddress") val ipAddress: ParcelableIPAddress,
    val port: Int,
    @Embedded(prefix = "l_") val location: Location?,
    @Embedded(prefix = "d_") val dns: DnsImpl?,
    @ColumnInfo(name = "active") val mimicActive: Byte
) {
    val locationId get() = location?.id ?: 0L

    /** The endpoint as the tunnel dials it: ip:port, an IPv6 address in brackets. */
    val ipAndPort get() = if (ipVersion == 6) "[$ipAddress]:$port" else "$ipAddress:$port"
}

package com.torbelix.android.vpn.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.torbelix.android.repo.data.ParcelableIPAddress

/**
 * A mimic (tunnel endpoint) of a location, as the VPN center lists it.
 */
@Entity(tableName = "mimics")
open class MimicEntity(
    @PrimaryKey @ColumnInfo(name = "_id") val __id: Long,
    @ColumnInfo(name = "location_id") val location_id: Long,
    @ColumnInfo(name = "ipversion") val ipversion: Int,
    val port: Int,
    @ColumnInfo(name = "ipaddress") val ipaddress: ParcelableIPAddress
) {
    @ColumnInfo(name = "active", defaultValue = "1")
    var active: Int = 1

    override fun toString() = "mimic $__id: $ipaddress:$port (v$ipversion) at $location_id"
}

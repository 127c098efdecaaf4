package com.torbelix.android.vpn.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.torbelix.android.repo.data.ParcelableIPAddress

/**
 * A mimic (VPN node) row as the VPN center sends it: its address and port in a location.
 */
@Entity(tableName = "mimics")
open class MimicEntity(
    @PrimaryKey @ColumnInfo(name = "_id") val _id: Long,
    @ColumnInfo(name = "location_id") val location_id: Long,
    @ColumnInfo(name = "ipversion") val ipversion: Int,
    @ColumnInfo(name = "port") val port: Int,
    @ColumnInfo(name = "ipaddress") val ipaddress: ParcelableIPAddress,
    @ColumnInfo(name = "active", defaultValue = "1") val active: Byte = 1
) {
    override fun toString(): String = "Mimic[$_id] $ipaddress:$port (v$ipversion) in $location_id"
}

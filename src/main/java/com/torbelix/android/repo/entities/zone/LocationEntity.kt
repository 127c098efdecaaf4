/*
 * Room entity of a VPN location, keyed by a _id the caller supplies. When built in code, active,
 * latency and cr_time default to true, 0 and now; in SQL they default to 1, 0 and 0.
 */
package com.torbelix.android.repo.entities.zone

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A VPN location row as the VPN center sends it.
 */
@Entity(tableName = "locations")
class LocationEntity(
    @PrimaryKey @ColumnInfo(name = "_id") val _id: Long,
    @ColumnInfo(name = "country") val country: String?,
    @ColumnInfo(name = "country_short") val country_short: String?,
    @ColumnInfo(name = "city") val city: String?,
    @ColumnInfo(name = "flag") val flag: String?,
    @ColumnInfo(name = "active", defaultValue = "1") val active: Boolean = true,
    @ColumnInfo(name = "latency", defaultValue = "0") val latency: Int = 0,
    @ColumnInfo(name = "cr_time", defaultValue = "0") val cr_time: Date = Date()
) {
    /**
     * Null fields print as "null", for example "LocationEntity[5] null, null (null)".
     */
    override fun toString(): String = "LocationEntity[$_id] $city, $country ($country_short)"
}

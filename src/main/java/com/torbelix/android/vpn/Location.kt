package com.torbelix.android.vpn

import androidx.room.ColumnInfo

/**
 * A VPN location as the VPN center lists it. The local network ("Direct") row has
 * [DEFAULT_LOCATION_ID]; every other location is remote. state is 1 while the location is up.
 */
class Location(
    @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "country") val country: String?,
    @ColumnInfo(name = "country_short") val countryShort: String?,
    @ColumnInfo(name = "city") val city: String?,
    @ColumnInfo(name = "flag") val flag: String?,
    @ColumnInfo(name = "active") val state: Int
) {
    val isRemote: Boolean get() = id != DEFAULT_LOCATION_ID

    override fun toString(): String = "Location[$id] $city, $country ($countryShort) state $state"

    companion object {
        const val DEFAULT_LOCATION_ID = 2147483647L
    }
}

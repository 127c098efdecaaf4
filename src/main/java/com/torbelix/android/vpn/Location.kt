package com.torbelix.android.vpn

import androidx.room.ColumnInfo

/**
 * A VPN location (a row of the locations table). state is the active flag: 1 when the location is
 * up.
 */
data class Location(
    @ColumnInfo(name = "_id") val id: Long,
    val country: String?,
    @ColumnInfo(name = "country_short") val countryShort: String?,
    val city: String?,
    val flag: String?,
    @ColumnInfo(name = "active") val state: Byte
) {
    /** Any location but the local (no VPN) one. */
    val isRemote get() = id != DEFAULT_LOCATION_ID

    companion object {
        /** The local location ("Direct", the local network): no tunnel. */
        const val DEFAULT_LOCATION_ID = 2147483647L
    }
}

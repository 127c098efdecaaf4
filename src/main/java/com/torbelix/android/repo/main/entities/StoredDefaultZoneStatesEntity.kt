/*
 * Holds saved default-zone settings in their own Room table, one row per save, each with a
 * generated key.
 */
package com.torbelix.android.repo.main.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The default zone's settings kept aside (VPN, ad blocking, search engine, DNS, location).
 */
@Entity(tableName = "stored_default_zone_states")
class StoredDefaultZoneStatesEntity(
    @ColumnInfo(name = "vpn", defaultValue = "false")
    val vpn: Boolean,

    @ColumnInfo(name = "ads", defaultValue = "2")
    val ads: Int,

    @ColumnInfo(name = "se_id", defaultValue = "1")
    val seId: Long,

    @ColumnInfo(name = "dns_id", defaultValue = "6")
    val dnsId: Long,

    @ColumnInfo(name = "location_id")
    val locId: Long
) {
    /**
     * This is left at 0 before insert, so Room treats it as unset and SQLite assigns the next _id.
     * It sits outside the constructor, so callers build rows without it.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}

package com.torbelix.android.sync.models

import androidx.room.ColumnInfo
import java.util.Date

/**
 * A history row as the history list shows it: the page, its title and its favicon file.
 */
data class ZoneHistory(
    @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "zone_id") val zoneId: Long,
    @ColumnInfo(name = "url") val url: String?,
    @ColumnInfo(name = "title") val title: String?,
    @ColumnInfo(name = "favicon") val favicon: String?,
    @ColumnInfo(name = "last_access_time") val lastAccessTime: Date
)

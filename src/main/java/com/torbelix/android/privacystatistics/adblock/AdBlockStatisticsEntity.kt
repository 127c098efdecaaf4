/*
 * Room entity with one row per record of blocked ads, keyed by a generated id.
 */
package com.torbelix.android.privacystatistics.adblock

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/** Ads blocked, recorded at [hourStamp]. */
@Entity(tableName = "adblock_statistics")
class AdBlockStatisticsEntity(
    @ColumnInfo(name = "hour_stamp") val hourStamp: Date,
    @ColumnInfo(name = "ad_count") val adCount: Int
) {
    /**
     * Left at 0 so that Room treats the row as new and generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}

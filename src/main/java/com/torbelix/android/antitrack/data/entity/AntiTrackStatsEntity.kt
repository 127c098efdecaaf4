/*
 * Room table anti_track_stats with one row per domain, which the unique index enforces.
 * fpAttemptsBlocked is mutable, so a row's count can be raised in place. Rows of trackers point at
 * this table's _id.
 */
package com.torbelix.android.antitrack.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/** Anti-tracking statistics of one visited site: its blocked fingerprinting attempts. */
@Entity(tableName = "anti_track_stats", indices = [Index(value = ["domain"], unique = true)])
class AntiTrackStatsEntity(
    @ColumnInfo(name = "domain") val domain: String,
    @ColumnInfo(name = "fp_attempts_blocked") var fpAttemptsBlocked: Long,
    @ColumnInfo(name = "hour_stamp") val hourStamp: Date
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}

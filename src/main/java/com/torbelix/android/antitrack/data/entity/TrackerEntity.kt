/*
 * Room table trackers, where each row is a blocked tracker tied to one anti_track_stats row
 * through anti_track_stats_id. Deleting that stats row deletes its trackers through the cascading
 * foreign key. The index on the column keeps those lookups from scanning the whole table.
 */
package com.torbelix.android.antitrack.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.torbelix.android.antitrack.util.TrackingCategory
import com.torbelix.android.antitrack.util.TrackingLevel
import java.util.Date

/** A tracker blocked on a site ([antiTrackStatsId]), with how often it was blocked. */
@Entity(
    tableName = "trackers",
    foreignKeys = [ForeignKey(
        entity = AntiTrackStatsEntity::class,
        parentColumns = ["_id"],
        childColumns = ["anti_track_stats_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["anti_track_stats_id"])]
)
/**
 * There is no unique constraint on url, so the same tracker can have rows for several sites.
 * blockedCount is mutable so each row can be incremented.
 */
class TrackerEntity(
    @ColumnInfo(name = "url") val url: String,
    @ColumnInfo(name = "category") val category: TrackingCategory,
    @ColumnInfo(name = "blocked_count") var blockedCount: Int,
    @ColumnInfo(name = "level") val level: TrackingLevel,
    @ColumnInfo(name = "anti_track_stats_id") val antiTrackStatsId: Long,
    @ColumnInfo(name = "hour_stamp") val hourStamp: Date
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}

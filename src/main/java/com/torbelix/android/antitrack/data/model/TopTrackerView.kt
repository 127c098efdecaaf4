/*
 * Room view that counts tracker rows per site. blocked_count is the number of rows, not the sum of
 * their blocked_count values: three rows blocked five times each give 3. hour_stamp comes from one
 * row of the group.
 */
package com.torbelix.android.antitrack.data.model

import androidx.room.ColumnInfo
import androidx.room.DatabaseView
import java.util.Date

/** Per site: how many trackers were blocked on it. */
@DatabaseView(
    viewName = "trackers_view",
    value = "SELECT ats._id AS id, ats.domain AS domain, t.hour_stamp AS hour_stamp, COUNT(t._id) AS blocked_count " +
        "FROM trackers t JOIN anti_track_stats ats ON t.anti_track_stats_id = ats._id " +
        "GROUP BY anti_track_stats_id"
)
class TopTrackerView(
    @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "hour_stamp") val hourStamp: Date,
    @ColumnInfo(name = "domain") val domain: String,
    @ColumnInfo(name = "blocked_count") val blockedCount: Int
)

package com.torbelix.android.speeddial.main.data.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.DatabaseView
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * A home-screen tile: a user's speed dial, or an active sponsored tile (the only rows that carry
 * an impression URL), with the local file of its favicon when there is one.
 */
@Parcelize
@DatabaseView(
    "SELECT S._id, S.cr_time, S.name, S.click_url, null AS impression_url, S.favicon_id, S.image_url as favicon_url, FS.file_name as favicon_path " +
        "FROM speed_dial S " +
        "LEFT OUTER JOIN favicons FS ON(S.favicon_id = FS._id) " +
        "UNION SELECT * FROM ( " +
        "SELECT A._id, A.cr_time, A.name, A.click_url, A.impression_url, A.favicon_id, A.image_url as favicon_url, FA.file_name as favicon_path " +
        "FROM amp_tile A " +
        "LEFT OUTER JOIN favicons FA ON(A.favicon_id = FA._id) " +
        "WHERE A.active = 1 " +
        "ORDER BY A.cr_time DESC) Sponsored",
    viewName = "speeddial_view"
)
data class SpeedDial(
    @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "cr_time") val creationTime: Date,
    @ColumnInfo(name = "name") var name: String,
    @ColumnInfo(name = "click_url") var url: String,
    @ColumnInfo(name = "impression_url") val impressionUrl: String?,
    @ColumnInfo(name = "favicon_id") val faviconId: Long,
    @ColumnInfo(name = "favicon_url") val faviconUrl: String?,
    @ColumnInfo(name = "favicon_path") val faviconPath: String?
) : Parcelable {
    /**
     * Sponsored tiles report their impressions; a user's own speed dial has no impression URL.
     */
    val isSponsored: Boolean
        get() = impressionUrl != null
}

/*
 * Room view that joins each amp_tile row to its favicons row by favicon_id. The left outer join
 * keeps tiles that have no matching favicon and leaves their favicon_path null. favicon_url is
 * copied from the tile's own image_url. The view has no filter on active, so inactive tiles appear
 * too.
 */
package com.torbelix.android.amp.tiles.data.model

import androidx.room.ColumnInfo
import androidx.room.DatabaseView
import java.util.Date

/**
 * A sponsored tile with the local file of its favicon (null when the favicon row is missing).
 */
@DatabaseView(
    "SELECT A._id, A.cr_time, A.name, A.click_url, A.impression_url, " +
        "A.favicon_id, A.image_url as favicon_url, FA.file_name as favicon_path " +
        "FROM amp_tile A LEFT OUTER JOIN favicons FA ON(A.favicon_id = FA._id)",
    viewName = "amp_tile_view"
)
data class AmpTileView(
    @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "cr_time") val creationTime: Date,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "click_url") val clickUrl: String,
    @ColumnInfo(name = "impression_url") val impressionUrl: String,
    @ColumnInfo(name = "favicon_id") val faviconId: Long,
    @ColumnInfo(name = "favicon_url") val faviconUrl: String?,
    @ColumnInfo(name = "favicon_path") val faviconPath: String?
)

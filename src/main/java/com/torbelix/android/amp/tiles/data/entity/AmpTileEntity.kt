package com.torbelix.android.amp.tiles.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A sponsored tile as the tile service sent it (see AmpTile); names are unique and only active
 * tiles are shown among the speed dials.
 */
@Entity(tableName = "amp_tile", indices = [Index("name", unique = true)])
class AmpTileEntity(
    @PrimaryKey
    @ColumnInfo(name = "_id")
    val id: Long,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "click_url")
    val clickUrl: String,

    @ColumnInfo(name = "image_url")
    val imageUrl: String,

    @ColumnInfo(name = "impression_url")
    val impressionUrl: String,

    @ColumnInfo(name = "favicon_id")
    val faviconId: Long,

    @ColumnInfo(name = "active", defaultValue = "1")
    val active: Boolean,

    @ColumnInfo(name = "cr_time", defaultValue = "0")
    val creationTime: Date
)

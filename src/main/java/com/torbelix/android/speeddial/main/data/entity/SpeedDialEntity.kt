package com.torbelix.android.speeddial.main.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A row of the speed_dial table; id 0 lets the database assign one on insert.
 */
@Entity(tableName = "speed_dial")
class SpeedDialEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long,

    @ColumnInfo(name = "active", defaultValue = "1")
    val createdByUser: Int,

    @ColumnInfo(name = "cr_time", defaultValue = "0")
    val creationTime: Date,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "click_url")
    val url: String,

    @ColumnInfo(name = "image_url")
    val faviconUrl: String?,

    @ColumnInfo(name = "impression_url")
    val impressionUrl: String?,

    @ColumnInfo(name = "favicon_id", defaultValue = "0")
    val faviconId: Long
)

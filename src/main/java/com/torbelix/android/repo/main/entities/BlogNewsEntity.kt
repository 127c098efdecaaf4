/*
 * Room entity of a blog news item. The unique title index makes inserting a duplicate title
 * conflict, and the DAO's conflict strategy decides the outcome.
 */
package com.torbelix.android.repo.main.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A cached blog news item; titles are unique.
 */
@Entity(tableName = "blog_news", indices = [Index("title", unique = true)])
class BlogNewsEntity(
    @ColumnInfo(name = "title")
    val title: String,

    @ColumnInfo(name = "description")
    val description: String,

    @ColumnInfo(name = "click_url")
    val clickUrl: String,

    @ColumnInfo(name = "image_url")
    val imageUrl: String,

    @ColumnInfo(name = "favicon_id")
    val faviconId: Long,

    @ColumnInfo(name = "cr_time", defaultValue = "0")
    val creationTime: Date
) {
    /**
     * Kept outside the constructor and left at 0, so callers build items without a key and Room
     * generates it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}

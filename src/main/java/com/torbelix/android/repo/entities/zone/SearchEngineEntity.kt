package com.torbelix.android.repo.entities.zone

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A search engine a zone can use; inactive rows are kept for zones still pointing at them.
 */
@Entity(tableName = "search_engines")
class SearchEngineEntity(
    @PrimaryKey
    @ColumnInfo(name = "_id")
    val id: Long,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "search_url")
    val searchUrl: String,

    @ColumnInfo(name = "icon_url")
    val iconUrl: String,

    @ColumnInfo(name = "secure")
    val isSecure: Boolean,

    @ColumnInfo(name = "active", defaultValue = "1")
    val active: Int = 1,
    @ColumnInfo(name = "cr_time", defaultValue = "0")
    val crTime: Long = 0
)

/*
 * Room entity for the address row of a tab. It takes the id, state and creation time from
 * ATentaData, and a foreign key ties tab_id to the _id of tabs.
 */
package com.torbelix.android.repo.entities.zone

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.torbelix.android.repo.main.entities.ATentaData
import java.util.Date

/**
 * The address a tab shows: one row per tab, deleted with its tab.
 */
@Entity(tableName = "addresses", inheritSuperIndices = true,
    foreignKeys = [ForeignKey(entity = TabEntity::class, parentColumns = ["_id"],
        childColumns = ["tab_id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("tab_id", unique = true)])
/**
 * The unique index on tab_id means a second row for the same tab conflicts on insert. In SQL, url
 * defaults to empty and favicon_id to 0, while title has no default.
 */
class AddressEntity(
    id: Long,
    state: Byte,
    creationTime: Date,

    @ColumnInfo(name = "tab_id")
    val tabId: Long,

    @ColumnInfo(name = "url", defaultValue = "''")
    val url: String = "",

    @ColumnInfo(name = "favicon_id", defaultValue = "0")
    val faviconId: Long = 0,

    @ColumnInfo(name = "title")
    val title: String? = null
) : ATentaData(id, state, creationTime)

package com.torbelix.android.repo.main.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Fts4
import com.torbelix.android.sync.entities.ZoneHistoryEntity

/**
 * Full-text index over the history's urls and titles; its docid is the history row's _id.
 */
@Fts4(contentEntity = ZoneHistoryEntity::class)
@Entity(tableName = "zone_history_fts")
class ZoneHistoryFtsEntity(
    @ColumnInfo(name = "url") val url: String,
    @ColumnInfo(name = "title") val title: String?
)

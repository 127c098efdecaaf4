package com.torbelix.android.sync.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import com.torbelix.android.repo.main.entities.ATentaData
import java.util.Date

/**
 * A visited page of a zone's history, synced with the zone's sync profile.
 */
// one row per zone and address: the addresses trigger records a visit as an upsert on (zone_id, url)
@Entity(tableName = "zone_history", inheritSuperIndices = true,
    indices = [Index(value = ["zone_id", "url"], unique = true)])
class ZoneHistoryEntity(
    id: Long,
    state: Byte,
    creationTime: Date,
    @ColumnInfo(name = "zone_id") var zoneId: Long,
    @ColumnInfo(name = "url") var url: String,
    @ColumnInfo(name = "title") var title: String?,
    @ColumnInfo(name = "favicon_id", defaultValue = "0") var faviconId: Long,
    @ColumnInfo(name = "last_access_time", defaultValue = "0") var lastAccessTime: Date,
    @ColumnInfo(name = "id_string") var idString: String?,
    @ColumnInfo(name = "client_id_string") var clientIdString: String?,
    @ColumnInfo(name = "synced", defaultValue = "0") var isSynced: Boolean
) : ATentaData(id, state, creationTime), ISyncy {

    override fun toString(): String = "ZoneHistoryEntity[$id] zone $zoneId $url ($idString), synced $isSynced"
}

package com.torbelix.android.sync.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The server's progress marker (token) of one datatype for a sync profile.
 */
@Entity(tableName = "sync_markers", primaryKeys = ["datatype_id", "sp_id"])
class SyncMarkerEntity(
    @ColumnInfo(name = "sp_id") var spId: Long,
    @ColumnInfo(name = "datatype_id") var datatypeId: Int,
    @ColumnInfo(name = "token") var token: ByteArray?
) {
    override fun toString(): String = "SyncMarkerEntity[$spId] $datatypeId (${token?.size ?: 0} bytes)"
}

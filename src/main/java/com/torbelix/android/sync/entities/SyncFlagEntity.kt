/*
 * Keyed by datatype and profile together, so a profile holds at most one flag per datatype, and
 * writing it again targets that same row.
 */
package com.torbelix.android.sync.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Whether one datatype is synced for a sync profile.
 */
@Entity(tableName = "sync_flags", primaryKeys = ["datatype_id", "sp_id"])
class SyncFlagEntity(
    @ColumnInfo(name = "sp_id") var spId: Long,
    @ColumnInfo(name = "datatype_id") var datatypeId: Int,
    @ColumnInfo(name = "enabled") var isEnabled: Boolean
) {
    override fun toString(): String = "SyncFlagEntity[$spId] $datatypeId enabled $isEnabled"
}

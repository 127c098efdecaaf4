package com.torbelix.android.sync.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import com.torbelix.android.repo.main.entities.ATentaData
import java.util.Date

/**
 * The sync account of one zone: its e-mail, the server's store birthday and chips, and when the
 * zone last received and committed changes.
 */
@Entity(tableName = "sync_profile", inheritSuperIndices = true, indices = [Index(value = ["target_zone_id"], unique = true)])
class SyncProfileEntity(
    id: Long,
    state: Byte,
    creationTime: Date,
    @ColumnInfo(name = "target_zone_id") var targetZoneId: Long,
    @ColumnInfo(name = "email_address") var email: String?,
    @ColumnInfo(name = "store_birthday") var storeBirthday: String?,
    @ColumnInfo(name = "server_chips") var chips: ByteArray?,
    @ColumnInfo(name = "last_update_time", defaultValue = "0") var lastUpdateTime: Long,
    @ColumnInfo(name = "last_commit_time", defaultValue = "0") var lastCommitTime: Long
) : ATentaData(id, state, creationTime) {

    override fun toString(): String =
        "SyncProfileEntity[$id] zone $targetZoneId, $email, updated $lastUpdateTime, committed $lastCommitTime"
}

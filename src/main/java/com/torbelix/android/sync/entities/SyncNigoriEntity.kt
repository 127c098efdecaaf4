package com.torbelix.android.sync.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.util.Date

/**
 * An encryption key (nigori) of a sync profile: the passphrase it is derived from, its salt and
 * type, and when the profile migrated to it.
 */
@Entity(tableName = "sync_nigori", primaryKeys = ["entity_id", "key_name"])
class SyncNigoriEntity(
    @ColumnInfo(name = "entity_id") var entityId: Long,
    @ColumnInfo(name = "key_name") var keyName: String,
    @ColumnInfo(name = "passphrase_type") var passphraseType: Int,
    @ColumnInfo(name = "passphrase") var passphrase: ByteArray?,
    @ColumnInfo(name = "salt") var salt: ByteArray?,
    @ColumnInfo(name = "id_string") var idString: String?,
    @ColumnInfo(name = "client_id_string") var clientIdString: String?,
    @ColumnInfo(name = "synced", defaultValue = "0") var isSynced: Boolean,
    @ColumnInfo(name = "migration_time", defaultValue = "0") var migrationTime: Date
) : ISyncy {

    /**
     * A key whose passphrase this client does not hold (a custom passphrase set elsewhere) can't
     * decrypt anything until the user enters it.
     */
    fun needsPassword(): Boolean = passphrase == null || passphrase!!.isEmpty()
    override fun toString(): String =
        "SyncNigoriEntity[$entityId] $keyName type $passphraseType, migrated $migrationTime, synced $isSynced"
}

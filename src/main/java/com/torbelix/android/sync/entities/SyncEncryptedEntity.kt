package com.torbelix.android.sync.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One synced item as the server holds it: its datatype and encrypted data, its version and whether
 * it was deleted.
 */
@Entity(tableName = "sync_entities", indices = [Index(value = ["sp_id", "id_string"], unique = true)])
class SyncEncryptedEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long,
    @ColumnInfo(name = "sp_id") var spId: Long,
    @ColumnInfo(name = "id_string") var idString: String,
    @ColumnInfo(name = "client_id_string") var clientIdString: String?,
    @ColumnInfo(name = "datatype_id") var datatypeId: Int,
    @ColumnInfo(name = "data") var data: ByteArray?,
    @ColumnInfo(name = "deleted", defaultValue = "0") var isDeleted: Boolean,
    @ColumnInfo(name = "version", defaultValue = "0") var version: Long,
    @ColumnInfo(name = "update_time", defaultValue = "0") var updateTime: Date
) {
    /**
     * A new item of the profile: not deleted, version 0, updated now.
     */
    @Ignore
    constructor(spId: Long, idString: String, clientIdString: String?, datatypeId: Int, data: ByteArray?) :
            this(0, spId, idString, clientIdString, datatypeId, data, false, 0, Date())

    override fun toString(): String =
        "SyncEncryptedEntity[$id] sp $spId, $idString ($clientIdString), type $datatypeId, v$version" +
                (if (isDeleted) ", deleted" else "") + ", ${data?.size ?: 0} bytes"
}

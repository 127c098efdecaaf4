package com.torbelix.android.metafs.repo.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.torbelix.android.repo.main.entities.ATentaData
import java.util.Date

/**
 * One logged MetaFS file operation (download, encrypt, ...): the file, where it lives (vault or
 * local storage), its size and the operation's type and status.
 */
@Entity(tableName = "metafs_logs")
class MetaFsLogEntity(
    id: Long,
    state: Byte,
    creationTime: Date,

    @ColumnInfo(name = "file_name")
    var fileName: String?,

    @ColumnInfo(name = "file_path")
    var filePath: String?,

    @ColumnInfo(name = "local")
    var isLocal: Boolean,

    @ColumnInfo(name = "file_size")
    var fileSize: Long,

    @ColumnInfo(name = "operation_status")
    var operationStatus: Int,

    @ColumnInfo(name = "operation_type")
    var operationType: Int
) : ATentaData(id, state, creationTime)

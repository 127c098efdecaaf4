package com.torbelix.android.metafs.repo.models

import androidx.room.ColumnInfo
import java.io.Serializable
import java.util.Date

/**
 * A row of `metafs_logs` as the queries read it (`cr_time` as `log_time`).
 */
data class MetaFsLog(
    @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "file_name") val fileName: String?,
    @ColumnInfo(name = "file_path") val filePath: String?,
    @ColumnInfo(name = "local") val isLocal: Boolean,
    @ColumnInfo(name = "file_size") var fileSize: Long,
    @ColumnInfo(name = "operation_status") var operationStatus: Int,
    @ColumnInfo(name = "operation_type") val operationType: Int,
    @ColumnInfo(name = "log_time") val logTime: Date
) : Serializable

/*
 * Maps the metafs_downloads table, one row per download. The foreign key ties each row's _id to
 * the metafs_logs row with the same id, so deleting that log row also deletes the download.
 */
package com.torbelix.android.metafs.repo.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import com.torbelix.android.repo.main.entities.ATentaData
import java.util.Date

/**
 * The download behind a [MetaFsLogEntity]; it shares the log's `_id`.
 */
@Entity(
    tableName = "metafs_downloads",
    foreignKeys = [ForeignKey(entity = MetaFsLogEntity::class, parentColumns = ["_id"],
        childColumns = ["_id"], onDelete = ForeignKey.CASCADE)]
)
/**
 * Id, state and creation time are passed to ATentaData rather than declared here. The remaining
 * parameters are this table's own columns.
 */
class MetaFsDownloadEntity(
    id: Long,
    state: Byte,
    creationTime: Date,

    @ColumnInfo(name = "url")
    var url: String?,

    @ColumnInfo(name = "cookie")
    var cookie: String?,

    @ColumnInfo(name = "zone_id")
    var zoneId: Long,

    @ColumnInfo(name = "origin")
    var origin: String?,

    @ColumnInfo(name = "total_size")
    var totalSize: Long,

    @ColumnInfo(name = "validator")
    var validator: String?
) : ATentaData(id, state, creationTime)

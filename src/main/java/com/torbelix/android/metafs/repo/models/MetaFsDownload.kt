/*
 * Reads the downloads_view view, which inner-joins each download with its log row on the shared
 * _id, so a download without a log row is left out. The log's columns are renamed with an l_
 * prefix, which the @Embedded prefix strips to fill MetaFsLog. The log's cr_time arrives as
 * l_log_time to match MetaFsLog's log_time.
 */
package com.torbelix.android.metafs.repo.models

import androidx.room.ColumnInfo
import androidx.room.DatabaseView
import androidx.room.Embedded
import java.io.Serializable
import java.util.Date

/**
 * A download with its log row (columns prefixed `l_`).
 */
@DatabaseView(
    "SELECT D._id, D.cr_time AS download_time, D.url, D.cookie, D.zone_id, D.origin, D.total_size, " +
        "D.validator, L._id AS l__id, L.file_name AS l_file_name, L.file_path AS l_file_path, " +
        "L.local AS l_local, L.file_size AS l_file_size, L.operation_status AS l_operation_status, " +
        "L.operation_type AS l_operation_type, L.cr_time AS l_log_time " +
        "FROM metafs_downloads D INNER JOIN metafs_logs L ON (D._id = L._id)",
    viewName = "downloads_view"
)
/**
 * Serializable, as is its embedded MetaFsLog, so the whole row, log included, can be serialized
 * together.
 */
data class MetaFsDownload(
    @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "download_time") val downloadTime: Date,
    @ColumnInfo(name = "url") val url: String?,
    @ColumnInfo(name = "cookie") val cookie: String?,
    @ColumnInfo(name = "zone_id") val zoneId: Long,
    @ColumnInfo(name = "origin") val origin: String?,
    @ColumnInfo(name = "total_size") val totalSize: Long,
    @ColumnInfo(name = "validator") val validator: String?,
    @Embedded(prefix = "l_") val log: MetaFsLog
) : Serializable

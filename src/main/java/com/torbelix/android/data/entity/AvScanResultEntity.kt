package com.torbelix.android.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One antivirus scan: how many files it scanned, how many threats it found and how many of
 * those were deleted since.
 */
@Entity(tableName = "av_scan_result")
class AvScanResultEntity(
    @ColumnInfo(name = "files_scanned")
    val filesScanned: Int,

    @ColumnInfo(name = "threats_found")
    val threatsFound: Int,

    @ColumnInfo(name = "deleted_files")
    val deletedFiles: Int,

    @ColumnInfo(name = "cr_time")
    val creationTime: Date
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}

/*
 * Room entity for av_flagged_file. Each row ties a file name to one scan, and deleting the scan's
 * row also deletes its rows through the CASCADE foreign key.
 */
package com.torbelix.android.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * A file an antivirus scan flagged as infected, and whether it was deleted since.
 */
@Entity(tableName = "av_flagged_file",
    foreignKeys = [ForeignKey(entity = AvScanResultEntity::class, parentColumns = ["_id"],
        childColumns = ["scan_result_id"], onDelete = ForeignKey.CASCADE)])
class InfectedFileEntity(
    @ColumnInfo(name = "scan_result_id")
    val scanResultId: Long,

    @ColumnInfo(name = "file_name")
    val fileName: String,

    @ColumnInfo(name = "deleted")
    val deleted: Boolean = false
) {
    /**
     * The value 0 lets Room generate the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}

/*
 * Room queries on av_scan_result. The load variants return Flows that Room re-emits when the table
 * changes, and COALESCE turns a missing row or id into 0.
 */
package com.torbelix.android.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.torbelix.android.data.entity.AvScanResultEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AvScanResultDao {

    /**
     * Returns the generated _id of the new row.
     */
    @Insert
    fun insert(scanResult: AvScanResultEntity): Long

    /** The newest scan's id, 0 before the first scan. */
    @Query("SELECT COALESCE(MAX(_id), 0) FROM av_scan_result")
    fun getLastScanResultId(): Long

    @Query("SELECT COALESCE(MAX(_id), 0) FROM av_scan_result")
    fun loadLastScanResultId(): Flow<Long>

    /**
     * SUM over one _id yields that row's count. A scanId with no row gives 0 instead of null.
     */
    @Query("SELECT COALESCE(SUM(threats_found), 0) FROM av_scan_result WHERE _id = :scanId")
    fun getThreatsFound(scanId: Long): Int

    @Query("SELECT COALESCE(SUM(threats_found), 0) FROM av_scan_result WHERE _id = :scanId")
    fun loadThreatsFound(scanId: Long): Flow<Int>

    @Query("SELECT COALESCE(SUM(deleted_files), 0) FROM av_scan_result WHERE _id = :scanId")
    fun getDeletedFiles(scanId: Long): Int

    @Query("UPDATE av_scan_result SET deleted_files = :count WHERE _id = :scanId")
    fun updateDeletedFiles(count: Int, scanId: Long)
}

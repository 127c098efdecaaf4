/*
 * Room queries on av_flagged_file. They insert a scan's flagged files, list that scan's files
 * still marked not deleted (as rows, a Flow or names), and set the deleted flag.
 */
package com.torbelix.android.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.torbelix.android.data.entity.InfectedFileEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface InfectedFileDao {

    @Insert
    fun insertAll(files: List<InfectedFileEntity>): List<Long>

    @Query("SELECT * FROM av_flagged_file WHERE scan_result_id = :scanId AND deleted = 0")
    fun getNotDeleted(scanId: Long): List<InfectedFileEntity>

    @Query("SELECT * FROM av_flagged_file WHERE scan_result_id = :scanId AND deleted = 0")
    fun loadNotDeleted(scanId: Long): Flow<List<InfectedFileEntity>>

    @Query("SELECT file_name FROM av_flagged_file WHERE scan_result_id = :scanId AND deleted = 0")
    fun getNotDeletedNames(scanId: Long): List<String>

    /**
     * This matches on file name alone, so it changes the flag on that name's rows in every scan.
     */
    @Query("UPDATE av_flagged_file SET deleted = :deleted WHERE file_name = :fileName")
    fun updateDeleted(fileName: String, deleted: Int)
}

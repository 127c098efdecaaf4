/*
 * Room DAO over the metafs_logs table and downloads_view, where each download row is joined to its
 * log row through the l_-prefixed columns. Log queries filter by operation type, status set and
 * local flag. The trim queries keep only the newest rows by cr_time. startDownload writes a log
 * row, writes a download row keyed by that log's id, and then reads the log back. The rename
 * queries rewrite stored paths, either for one exact path or for a whole prefix.
 */
package com.torbelix.android.metafs.repo.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.torbelix.android.metafs.repo.entities.MetaFsDownloadEntity
import com.torbelix.android.metafs.repo.entities.MetaFsLogEntity
import com.torbelix.android.metafs.repo.models.MetaFsDownload
import com.torbelix.android.metafs.repo.models.MetaFsDownloadCounter
import com.torbelix.android.metafs.repo.models.MetaFsLog
import kotlinx.coroutines.flow.Flow

@Dao
abstract class MetaFsDao {

    // Logging
    @Query("SELECT file_name, file_path, local, file_size, operation_status, operation_type, _id, cr_time as log_time FROM metafs_logs WHERE operation_type = :ofType AND operation_status IN (:ofStatus) AND local IN (:storages) ORDER BY cr_time DESC LIMIT :limit")
    abstract fun getLogs(ofType: Int, ofStatus: IntArray?, storages: IntArray?, limit: Int): List<MetaFsLog>

    /**
     * Same query as loadDownloads but returns once; loadDownloads returns a Room Flow that emits
     * again whenever the queried tables change.
     */
    @Query("SELECT _id, download_time, url, cookie, zone_id, origin, total_size, validator, l__id, l_file_name, l_file_path, l_local, l_file_size, l_operation_status, l_operation_type, l_log_time FROM downloads_view WHERE l_operation_type = :ofType AND l_operation_status IN (:ofStatus) ORDER BY _id;")
    abstract fun getDownloads(ofType: Int, ofStatus: IntArray?): List<MetaFsDownload>

    @Query("SELECT _id, download_time, url, cookie, zone_id, origin, total_size, validator, l__id, l_file_name, l_file_path, l_local, l_file_size, l_operation_status, l_operation_type, l_log_time FROM downloads_view WHERE l_operation_type = :ofType AND l_operation_status IN (:ofStatus) ORDER BY _id;")
    abstract fun loadDownloads(ofType: Int, ofStatus: IntArray): Flow<List<MetaFsDownload>>

    /**
     * Returns null when no download has this id.
     */
    @Query("SELECT _id, download_time, url, cookie, zone_id, origin, total_size, validator, l__id, l_file_name, l_file_path, l_local, l_file_size, l_operation_status, l_operation_type, l_log_time FROM downloads_view WHERE _id = :id;")
    abstract fun getDownload(id: Long): MetaFsDownload?

    @Query("SELECT COUNT(*) FROM metafs_logs WHERE operation_type = :ofType AND operation_status IN (:ofStatus) AND local = :local")
    abstract fun countLogs(ofType: Int, ofStatus: IntArray?, local: Boolean): Int

    /**
     * cr_time is aliased to log_time so the row maps onto MetaFsLog.
     */
    @Query("SELECT file_name, file_path, local, file_size, operation_status, operation_type, _id, cr_time as log_time FROM metafs_logs WHERE _id = :id")
    abstract fun getMetaFsLog(id: Long): MetaFsLog?

    @Query("SELECT COALESCE(COUNT(CASE WHEN operation_status IN (:progressStatuses) THEN _id END),0) AS progress, COALESCE(COUNT(CASE WHEN operation_status IN (:completeStatuses) THEN _id END),0) AS complete FROM metafs_logs WHERE operation_type = :ofType AND local = :local")
    abstract fun loadDownloadCounter(ofType: Int, progressStatuses: IntArray?, completeStatuses: IntArray?, local: Boolean): Flow<MetaFsDownloadCounter>

    /**
     * Among rows matching the type and statuses, keeps the newest limit by cr_time and deletes the
     * rest: limit 50 with 60 matches deletes the 10 oldest, and other rows are untouched.
     */
    @Transaction
    @Query("DELETE FROM metafs_logs WHERE operation_type = :ofType AND operation_status IN (:ofStatus) AND _id NOT IN (SELECT _id FROM metafs_logs WHERE operation_type = :ofType AND operation_status IN (:ofStatus) ORDER BY cr_time DESC LIMIT :limit)")
    abstract suspend fun removeDownloadHistory(ofType: Int, ofStatus: IntArray?, limit: Int) : Int?

    @Upsert
    abstract fun insertLog(entity: MetaFsLogEntity): Long

    @Upsert
    abstract fun insertDownload(entity: MetaFsDownloadEntity)

    /**
     * Returns the number of rows changed, 0 when logId does not exist.
     */
    @Query("UPDATE metafs_logs SET file_size = :fileSize, operation_status = :status WHERE _id = :logId")
    abstract fun updateDownload(logId: Long, fileSize: Long, status: Int?): Int

    fun startDownload(download: MetaFsDownload): MetaFsLog? {
        // The id returned by the log upsert becomes the download row's key, which links the two
        // rows in downloads_view.
        val logId = insertLog(
            MetaFsLogEntity(
                download.log.id,
                1,
                download.log.logTime,
                download.log.fileName,
                download.log.filePath,
                download.log.isLocal,
                download.log.fileSize,
                download.log.operationStatus,
                download.log.operationType
            )
        )
        insertDownload(
            MetaFsDownloadEntity(
                logId,
                1,
                download.downloadTime,
                download.url,
                download.cookie,
                download.zoneId,
                download.origin,
                download.totalSize,
                download.validator
            )
        )
        // Reads the stored log back so the caller receives it with its assigned id.
        return getMetaFsLog(logId)
    }

    @Transaction
    @Query("DELETE FROM metafs_logs WHERE local = :local AND file_path = :filePath")
    abstract fun removeLogs(local: Boolean, filePath: String)

    /**
     * Keeps the newest limit rows of this type for the given local flag, whatever their status,
     * and returns how many were deleted.
     */
    @Transaction
    @Query("DELETE FROM metafs_logs WHERE operation_type = :ofType AND local = :local AND _id NOT IN (SELECT _id FROM metafs_logs WHERE operation_type = :ofType AND local = :local ORDER BY cr_time DESC LIMIT :limit)")
    abstract fun removeRecents(ofType: Int, local: Boolean, limit: Int): Int

    /**
     * Matches only entries below filePath: with "/docs" it removes "/docs/a" and "/docs/a/b" but
     * not "/docs" or "/docsx"; % or _ inside filePath also act as LIKE wildcards.
     */
    @Transaction
    @Query("DELETE FROM metafs_logs WHERE local = :local AND file_path LIKE (:filePath||'/%')")
    abstract fun removeLogsLike(local: Boolean, filePath: String)

    /**
     * Only the entry whose path equals path exactly is renamed; entries below it need
     * renameLogPathSync.
     */
    @Transaction
    @Query("UPDATE metafs_logs SET file_name = :newName, file_path = :newPath WHERE local = :local AND file_path = :path")
    abstract fun renameLogFile(local: Boolean, path: String, newName: String?, newPath: String?)

    /**
     * SUBSTR is 1-based, so for "/a/b/x" with pathSize 5 the kept tail is "/x", and newPath "/c"
     * gives "/c/x"; pathMatch is used as given, as a LIKE pattern.
     */
    @Transaction
    @Query("UPDATE metafs_logs SET file_path = (:newPath || SUBSTR(file_path, :pathSize)) WHERE file_path LIKE :pathMatch AND local = :local")
    abstract suspend fun renameLogPathSync(newPath: String?, pathSize: Int, pathMatch: String?, local: Boolean)

}

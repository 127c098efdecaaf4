/*
 * Keeps one security scan as a header row plus result rows: startScan writes the header and the
 * initial results together, addScanResult and updateScanHeader change them afterwards, and
 * loadScanResults observes the first header with its results.
 */
package com.torbelix.android.repo.main.dao

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert

import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.repo.main.entities.SecurityScanHeaderEntity
import com.torbelix.android.repo.main.models.SecurityScan

import kotlinx.coroutines.flow.Flow

@Dao
abstract class SecurityScanDao {

    /**
     * Loads the security scan header together with its results. Only one scan is kept.
     */
    @Transaction
    @Query("SELECT * FROM security_scan_header LIMIT 1")
    abstract fun loadScanResults(): Flow<SecurityScan?>

    @Upsert
    abstract fun startScan(header: SecurityScanHeaderEntity): Long

    /**
     * Blocking and meant for a worker thread; the header is upserted before the result list, and
     * any exception is caught here so it never reaches the caller.
     */
    @WorkerThread
    @Transaction
    open fun startScan(scan: SecurityScan) {
        try {
            val headerId = startScan(scan.header)
            val scanIds = initScanResults(scan.scans)
            // Log message builder; nothing consumes it here
            val message = { "start scan result: $headerId, inserted: $scanIds" }
        } catch (e: Exception) {
            // Log message builder; nothing consumes it here
            val message = { e.message ?: e.toString() }
        }
    }

    @WorkerThread
    @Transaction
    @Update
    abstract fun updateScanHeader(header: SecurityScanHeaderEntity): Unit

    @Upsert
    abstract fun initScanResults(scans: List<SecurityScanEntity>): LongArray

    @Upsert
    abstract fun addScanResult(scan: SecurityScanEntity): Long
}

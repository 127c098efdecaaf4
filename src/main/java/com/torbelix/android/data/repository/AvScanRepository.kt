package com.torbelix.android.data.repository

import com.torbelix.android.data.dao.AvScanResultDao
import com.torbelix.android.data.dao.InfectedFileDao
import com.torbelix.android.data.entity.InfectedFileEntity
import com.torbelix.android.repo.props.dao.PrefPropsDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * The antivirus scans' results: the latest scan, its threat and deletion counts and the infected
 * files not deleted yet.
 */
@Singleton
class AvScanRepository @Inject constructor(
    private val scanResultDao: AvScanResultDao,
    private val infectedFileDao: InfectedFileDao,
    private val prefPropsDao: PrefPropsDao
) {
    /** The newest scan's id, 0 before the first scan. */
    val lastScanResultId: Long
        get() = scanResultDao.getLastScanResultId()

    val lastScanResultIdFlow: Flow<Long>
        get() = scanResultDao.loadLastScanResultId()

    fun getAvInfectedFilesCountByScanId(scanId: Long): Int = scanResultDao.getThreatsFound(scanId)

    fun loadAvInfectedFilesCountByScanId(scanId: Long): Flow<Int> = scanResultDao.loadThreatsFound(scanId)

    fun getAvDeletedFilesCountByScanId(scanId: Long): Int = scanResultDao.getDeletedFiles(scanId)

    /** Stores how many of the scan's infected files were deleted. */
    fun updateInfectedFilesCount(count: Int, scanId: Long) = scanResultDao.updateDeletedFiles(count, scanId)

    fun getAvInfectedFilesNotDeleted(scanId: Long): List<InfectedFileEntity> = infectedFileDao.getNotDeleted(scanId)

    fun loadAvInfectedFilesNotDeleted(scanId: Long): Flow<List<InfectedFileEntity>> =
        infectedFileDao.loadNotDeleted(scanId)

    fun getAvInfectedFileNotDeletedNames(scanId: Long): List<String> = infectedFileDao.getNotDeletedNames(scanId)

    /** Marks the flagged files of [fileName] deleted (1) or not (0). */
    fun updateDeleteInfo(fileName: String, isDeleted: Int) = infectedFileDao.updateDeleted(fileName, isDeleted)

    /** Whether threat data may be sent from antivirus scans. */
    fun setCommunityIQEnabled(enabled: Boolean) = prefPropsDao.set(COMMUNITY_IQ_ENABLED, enabled)

    companion object {
        const val COMMUNITY_IQ_ENABLED = "Key.SecurityScanner.Antivirus.Send.Threat.Data"
    }
}

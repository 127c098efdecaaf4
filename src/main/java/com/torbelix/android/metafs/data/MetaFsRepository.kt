/*
 * Gives callers one entry point to the file-operation log, download, zone and favicon storage in
 * the DAOs, and to integer global properties through MetaFsInjectionHelper. Most methods hand
 * their arguments straight to a DAO call on the caller's thread. refreshFavicon,
 * removeDownloadHistory, renameLogPath and updateTabshot instead start work in a new
 * CoroutineScope on ioDispatcher and return before it finishes. updateDownload returns a cold flow
 * that runs on ioDispatcher. The one piece of shared state is operationStateFlow, which starts at
 * null.
 */
package com.torbelix.android.metafs.data

import com.torbelix.android.metafs.operation.MetaFsOperationSnapshot
import com.torbelix.android.metafs.repo.dao.MetaFsDao
import com.torbelix.android.metafs.repo.dao.MetaFsZoneDao
import com.torbelix.android.metafs.repo.entities.MetaFsLogEntity
import com.torbelix.android.metafs.repo.models.MetaFsDownload
import com.torbelix.android.metafs.repo.models.MetaFsLog
import com.torbelix.android.repo.IoDispatcher
import com.torbelix.android.repo.data.IMetaFsOperation
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.Pair
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Singleton
class MetaFsRepository @Inject constructor(
    private val dao: MetaFsDao,
    private val zoneDao: MetaFsZoneDao,
    private val metaFsInjectionHelper: MetaFsInjectionHelper,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Holds the latest Long id and operation snapshot pair for observers; nothing in this class
     * writes to it after it starts at null.
     */
    val operationStateFlow = MutableStateFlow<Pair<Long, MetaFsOperationSnapshot>?>(null)

    fun countLogs(
        ofType: Int,
        ofStatus: IntArray?,
        local: Boolean
    ) = dao.countLogs(ofType, ofStatus, local)

    fun getDeleteTabsOnExitZoneIds() =
        zoneDao.getDeleteTabsOnExitZoneIds()

    fun getDownload(id: Long) =
        dao.getDownload(id)

    fun getDownloads(ofType: Int, ofStatus: IntArray?) =
        dao.getDownloads(ofType, ofStatus)

    fun getInt(
        key: String,
        defaultValue: Int
    ) = metaFsInjectionHelper.globalPropsGetInt(key, defaultValue)

    fun getLogs(
        ofType: Int,
        ofStatus: IntArray?,
        storages: IntArray?,
        limit: Int
    ) = dao.getLogs(ofType, ofStatus, storages, limit)

    /**
     * Copies every field of the MetaFsLog into an entity, except the second constructor argument,
     * which is always 1, and then stores it synchronously.
     */
    fun insertLog(log: MetaFsLog) {
        log.run {
            MetaFsLogEntity(
                id,
                1,
                logTime,
                fileName,
                filePath,
                isLocal,
                fileSize,
                operationStatus,
                operationType
            )
        }.also {
            dao.insertLog(it)
        }
    }

    /**
     * Uses type 2, the same type that removeDownloadHistory prunes, with the in-progress and
     * completed status sets and local fixed to false.
     */
    fun loadDownloadCounter() =
        dao.loadDownloadCounter(
            2,
            IMetaFsOperation.Status.progressValues(),
            IMetaFsOperation.Status.completeValues(),
            false
        )

    fun loadDownloads(ofType: Int, ofStatus: IntArray) =
        dao.loadDownloads(ofType, ofStatus)

    fun loadInt(key: String, defaultValue: Int? = null) =
        metaFsInjectionHelper.globalPropsLoadInt(key, defaultValue)

    /**
     * Starts a new scope on each call, so the work runs unawaited; the timestamp is read when the
     * IO work runs, not when the method is called.
     */
    fun refreshFavicon(faviconId: Long, iconUrl: String, fileName: String) {
        CoroutineScope(ioDispatcher).launch {
            zoneDao.refreshFavicon(faviconId, iconUrl, fileName, System.currentTimeMillis())
        }
    }

    /**
     * Returns the launched Job, so callers can join it; only entries of type 2 whose status is
     * failed, cancelled or succeeded are candidates, and the limit is passed through unchanged.
     */
    fun removeDownloadHistory(limit: Int) = CoroutineScope(ioDispatcher).launch {
        val removed = dao.removeDownloadHistory(
            2,
            intArrayOf(
                IMetaFsOperation.Status.FAILED.value,
                IMetaFsOperation.Status.CANCELLED.value,
                IMetaFsOperation.Status.SUCCEEDED.value
            ),
            limit
        )
        val logMessage = { "removed $removed download history entries" }
    }

    fun removeLogs(local: Boolean, filePath: String) {
        dao.removeLogs(local, filePath)
    }

    fun removeLogsLike(local: Boolean, filePath: String) {
        dao.removeLogsLike(local, filePath)
    }

    fun removeRecents(local: Boolean, limit: Int) {
        dao.removeRecents(1, local, limit)
            .run {
                { "removed $this recent ${if (local) "local" else "vault"} entries" }
            }
    }

    fun renameLogFile(
        local: Boolean,
        path: String,
        newName: String?,
        newPath: String?
    ) {
        dao.renameLogFile(local, path, newName, newPath)
    }

    fun renameLogPath(local: Boolean, path: String, newPath: String) =
        CoroutineScope(ioDispatcher).launch {
            // For path "/a/b", startIndex is 5 and the pattern is "/a/b/%". Because the separator
            // comes before the wildcard, only entries below the directory match, not "/a/b" itself
            // or a sibling such as "/a/bc".
            val startIndex = path.length + 1
            "${path}${File.separator}%".also {
                dao.renameLogPathSync(newPath, startIndex, it, local)
            }
        }

    fun saveFavicon(tabId: Long, iconUrl: String, fileName: String, dayCount: Int) =
        zoneDao.saveFavicon(tabId, iconUrl, fileName, dayCount)

    fun setInt(key: String, value: Int) {
        metaFsInjectionHelper.globalPropsSetInt(key, value)
    }

    /**
     * Runs synchronously despite being a plain delegation, so callers must already be off the main
     * thread.
     */
    fun startDownloadSync(download: MetaFsDownload) =
        dao.startDownload(download)

    fun updateDownload(
        log: MetaFsLog,
        fileSize: Long,
        status: IMetaFsOperation.Status?
    ) = flow {
        // Nothing runs until the flow is collected, and each collection repeats the update and the
        // read; the id returned by the update is the one used to fetch the log that is emitted.
        val downloadId = dao.updateDownload(log.id, fileSize, status?.ordinal)
        val updatedLog = dao.getMetaFsLog(downloadId.toLong())
        emit(updatedLog)
    }.flowOn(ioDispatcher)

    /**
     * Runs the update unawaited on a fresh IO scope, the same way refreshFavicon does.
     */
    fun updateTabshot(tabId: Long, tabshot: String) {
        CoroutineScope(ioDispatcher).launch {
            zoneDao.updateTabshot(tabId, tabshot)
        }
    }

}

/*
 * Lists, controls and restarts downloads run by the MetaFs service. getFiles merges live DOWNLOAD
 * operation snapshots with finished download log rows from the repository, and hands the combined
 * list to the caller on the main thread. resume, pause and cancel forward an operation id to the
 * service, while retry reissues a download from its stored log and then removes older logs for
 * that path. initPendingDownloads reads unfinished downloads once on an IO coroutine, skips any
 * whose destination path is already running, and re-queues the rest inside one service batch.
 * createPendingDownloadFile turns a snapshot's argument bundle into a DownloadFileInfo for both
 * snapshot readers.
 */
package com.torbelix.android.vault.filemanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.metafs.IMetaFsService
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.callback.MetaFsBatchCallback
import com.torbelix.android.metafs.callback.MetaFsResultCallback
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.metafs.data.MetaFsRepository
import com.torbelix.android.metafs.operation.MetaFsOperationDescriptor
import com.torbelix.android.metafs.operation.MetaFsOperationSnapshot
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.metafs.util.retrieveMetaFsRepository
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.android.utils.Logger
import com.torbelix.android.vault.fileinfo.DownloadFileInfo
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

class DownloadFileManager(val context: Context) {
    /**
     * Both helpers come from the application context; the repository serves download log rows and
     * the manager supplies the vaultHelper that every service call is bound to.
     */
    private val metaFsRepository: MetaFsRepository = retrieveMetaFsRepository(context.applicationContext)
    private val metaFsManager: MetaFsManager = retrieveMetaFsManager(context.applicationContext)

    /**
     * The result arrives only through callback.onSuccess; when the service reports null snapshots,
     * the failure is logged and the callback is never called.
     */
    fun getFiles(callback: FileManager.Callback<List<DownloadFileInfo>>) {
        MetaFsService.with(context, metaFsManager.vaultHelper).snapshot(object : MetaFsResultCallback<ArrayList<MetaFsOperationSnapshot?>>() {
            override fun onDone(errorCode: Int, snapshots: ArrayList<MetaFsOperationSnapshot?>?) {
                if (snapshots == null) {
                    Logger.METAFS.e { "snapshots are null, error code: $errorCode" }
                    FirebaseCrashlytics.getInstance().log("snapshots are null when getting files, error code: $errorCode")
                    return
                }
                val downloadFiles = ArrayList<DownloadFileInfo>()
                var operationCount = 0
                for (snapshot in snapshots.filterNotNull()) {
                    // Snapshots without a descriptor, or of any other operation type, are skipped;
                    // enum constants are singletons, so the identity comparison matches equality.
                    if (snapshot.descriptor == null || snapshot.descriptor!!.type !== MetaFsOperationDescriptor.Type.DOWNLOAD) continue
                    val downloadFile = createPendingDownloadFile(snapshot)
                    // A null result means the snapshot lacked args or a destFile path, so that
                    // operation is neither listed nor counted in operationCount.
                    if (downloadFile != null) {
                        downloadFiles.add(downloadFile)
                        operationCount++
                    }
                }
                // Only terminal statuses are read from the repository, so in-progress entries in
                // the list come from the live snapshots.
                val statuses = intArrayOf(IMetaFsOperation.Status.FAILED.value, IMetaFsOperation.Status.CANCELLED.value, IMetaFsOperation.Status.SUCCEEDED.value)
                val downloads = metaFsRepository.getDownloads(2, statuses)
                for (download in downloads) {
                    // fileName and filePath are force-unwrapped, and the status lookup with first
                    // throws NoSuchElementException if the stored operationStatus matches no enum
                    // constant.
                    downloadFiles.add(DownloadFileInfo(
                            download.id,
                            download.log.id,
                            download.log.fileName!!,
                            download.log.filePath!!,
                            download.log.isLocal,
                            download.log.logTime,
                            download.log.fileSize,
                            IMetaFsOperation.Status.values().first { it.value == download.log.operationStatus },
                            download.log.operationStatus
                    ))
                }
                Logger.METAFS.i { "returning $operationCount pending and ${downloads.size} finished downloads" }
                // The callback always runs on the main thread, whatever thread delivered onDone.
                Handler(Looper.getMainLooper()).post { callback.onSuccess(downloadFiles) }
            }
        })
    }

    /**
     * For pending entries the id is the snapshot operation id, and for finished entries it is the
     * repository download id.
     */
    fun resume(downloadFile: DownloadFileInfo) {
        Logger.METAFS.i { "resuming $downloadFile" }
        MetaFsService.with(context, metaFsManager.vaultHelper).resume(downloadFile.id)
    }

    fun pause(downloadFile: DownloadFileInfo) {
        Logger.METAFS.i { "pausing $downloadFile" }
        MetaFsService.with(context, metaFsManager.vaultHelper).pause(downloadFile.id)
    }

    fun cancel(downloadFile: DownloadFileInfo) {
        Logger.METAFS.i { "cancelling $downloadFile" }
        MetaFsService.with(context, metaFsManager.vaultHelper).cancel(downloadFile.id)
    }

    fun retry(downloadFile: DownloadFileInfo) {
        Logger.METAFS.i { "retrying $downloadFile" }
        // The stored log row is found by logId; if there is none, only a warning is logged and no
        // download starts.
        val downloadLog = metaFsRepository.getDownload(downloadFile.logId)
        if (downloadLog != null) {
            // The original url, zone, cookie and origin are reused, and the last argument is true
            // only when the previous attempt ended as FAILED; a null url throws here.
            MetaFsService.with(context, metaFsManager.vaultHelper).download(downloadLog.url!!, downloadFile.path, downloadFile.isLocal, downloadLog.zoneId, downloadLog.cookie, downloadLog.origin, null, downloadFile.status === IMetaFsOperation.Status.FAILED)
            val isLocal = downloadFile.isLocal
            val filePath = downloadFile.path
            // Old log entries for this path are removed only after the new download has been
            // issued.
            val deleted = metaFsRepository.removeLogs(isLocal, filePath)
            Logger.METAFS.d { "removed invalid file $filePath: $deleted" }
        } else {
            Logger.METAFS.w { "failed to retry $downloadFile" }
        }
    }

    fun clearHistory(limit: Int) {
        // limit is passed straight to the repository, and only the count of removed rows is used,
        // for the log line.
        val deleted = metaFsRepository.removeDownloadHistory(limit)
        Logger.METAFS.d { "removed $deleted download history entries" }
    }

    /**
     * Returns at once: the work runs on a new IO coroutine scope, and take(1) means only the first
     * emission of the download query is processed.
     */
    fun initPendingDownloads() {
        //check for pending downloads and re-start the ones which are not running
        val statuses = IMetaFsOperation.Status.progressValues()
        metaFsRepository.loadDownloads(2, statuses)
                .take(1)
                .onEach {
                    val pendingDownloads = it.filterNotNull()
                    Logger.METAFS.d{"will init ${pendingDownloads.size} pending downloads"}
                    if (pendingDownloads.isNotEmpty()) {
                        // The batch starts with no vault helper, so doBatch binds vaultHelper on
                        // the service before issuing any call.
                        MetaFsService.with(context, null).batch(object : MetaFsBatchCallback{
                            override fun doBatch(service: IMetaFsService): Int {
                                // Destination paths of downloads the service reports as RUNNING;
                                // they are used to avoid starting a second download to the same
                                // file.
                                val runningDownloads = HashSet<String?>()
                                service.with(metaFsManager.vaultHelper)
                                // runningDownloads is read right after snapshot returns, so it
                                // holds only the paths added by a callback that ran before that
                                // point.
                                service.snapshot(object : MetaFsResultCallback<ArrayList<MetaFsOperationSnapshot?>>() {
                                    override fun onDone(errorCode: Int, snapshots: ArrayList<MetaFsOperationSnapshot?>?) {
                                        if (snapshots == null) {
                                            Logger.METAFS.e { "snapshots are null, error code: $errorCode" }
                                            FirebaseCrashlytics.getInstance().log("snapshots are null when downloading, error code: $errorCode")
                                            return
                                        }
                                        for (snapshot in snapshots.filterNotNull()) {
                                            if (snapshot.descriptor?.type != MetaFsOperationDescriptor.Type.DOWNLOAD || snapshot.status != IMetaFsOperation.Status.RUNNING) continue
                                            val downloadFile = createPendingDownloadFile(snapshot)
                                            if (downloadFile != null) {
                                                runningDownloads.add(downloadFile.path)
                                            }
                                        }
                                    }
                                })
                                Logger.METAFS.d{"already running downloads: $runningDownloads"}
                                for (download in pendingDownloads) {
                                    val log = download.log
                                    // Pending rows are matched to running operations by file path,
                                    // not by id.
                                    if (runningDownloads.contains(log.filePath)) {
                                        Logger.METAFS.d{"download already running, skipping: ${log.filePath}"}
                                        continue
                                    }
                                    // A row still marked RUNNING whose path is not running was
                                    // interrupted. Example: log status RUNNING, path absent from
                                    // runningDownloads, so it is set to PAUSED with fileSize -1,
                                    // re-queued, then resumed. A row already PAUSED is re-queued
                                    // but stays paused.
                                    val resume = log.operationStatus == IMetaFsOperation.Status.RUNNING.value
                                    if (resume) {
                                        log.operationStatus = IMetaFsOperation.Status.PAUSED.value
                                        log.fileSize = -1
                                        Logger.METAFS.d{"fixing interrupted download: ${log.filePath}"}
                                    }
                                    // The row, with any changes made above, is handed to the
                                    // service, which returns the operation that resume acts on.
                                    val operation = service.download(download, null)
                                    if (resume) {
                                        service.resume(operation)
                                    }
                                }
                                return 0
                            }

                            override fun onDone(errorCode: Int) {
                                Logger.METAFS.d{"finished initing pending downloads"}
                            }
                        })
                    }
                }
                .launchIn(CoroutineScope(Dispatchers.IO))
    }

    companion object {
        /**
         * Returns null when the descriptor args or the destFile path are missing. The name is the
         * last path segment. A finished status gets the current time and the stored
         * downloadedSize, and otherwise a null time and size 0. A non-Int progress becomes 0.
         */
        fun createPendingDownloadFile(operationSnapshot: MetaFsOperationSnapshot): DownloadFileInfo? {
            val snapshotArgs = operationSnapshot.descriptor?.args
            val downloadPath = snapshotArgs?.getString("destFile")

            // download args or destination path missing
            if (snapshotArgs == null || downloadPath == null) {
                Logger.METAFS.e { "snapshots are null, download args: $snapshotArgs" }
                FirebaseCrashlytics.getInstance().log("snapshots are null when creating pending download file, args: $snapshotArgs")
                return null
            }
            // status is force-unwrapped, so a snapshot without a status throws here instead of
            // returning null.
            val finished = operationSnapshot.status!!.isFinished
            return DownloadFileInfo(
                    operationSnapshot.id,
                    snapshotArgs.getLong("logId"),
                    File(downloadPath).name,
                    downloadPath,
                    snapshotArgs.getBoolean("local"),
                    if (finished) Date() else null,
                    if (finished) snapshotArgs.getLong("downloadedSize") else 0,
                    operationSnapshot.status!!,
                    (operationSnapshot.progress as? Int) ?: 0
            )
        }
    }

}

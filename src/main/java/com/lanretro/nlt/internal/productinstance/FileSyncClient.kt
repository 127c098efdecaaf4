/*
 * Runs product data file syncing as WorkManager jobs that share one unique work name, so a new
 * clean or download request either replaces the queued one or yields to it. DownloadWorker gets
 * its URLs and force flag as input data from its buildRequest. It downloads each file with
 * FileDownloader, verifies it, applies the whole batch only when every URL succeeded, and then
 * broadcasts a file change. CleanWorker empties the file repository. syncFiles, cleanAllFiles and
 * cleanAndDownload enqueue these workers, and the two download methods return LiveData for the
 * download request's state.
 */
package com.lanretro.nlt.internal.productinstance

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanretro.nlt.internal.PingBuilder
import com.lanretro.nlt.internal.Provider
import com.lanretro.symlog.SymLog
import dagger.Lazy
import java.io.FileNotFoundException
import java.io.IOException
import javax.inject.Inject

/**
 * Schedules file download and cleanup work through WorkManager.
 */
internal class FileSyncClient @Inject constructor(
    private val context: Context
) {

    companion object {
        private const val WORK_NAME = "com.lanretro.nlt.internal.productinstance.FileSyncClient"
    }

    class DownloadWorker(context: Context, workerParams: WorkerParameters)
        : Worker(context, workerParams) {

        /**
         * Sent as the retry output of a failed result. It stays false when the worker is stopped
         * before starting or when a file is missing remotely.
         */
        private var retry = false

        @Inject
        internal lateinit var fileRepository: FileRepository

        @Inject
        internal lateinit var fileDownloader: FileDownloader

        /**
         * Lazy, so the verification client is created only once a download actually updates a
         * file.
         */
        @Inject
        internal lateinit var fileVerificationClient: Lazy<FileVerificationClient>

        init {
            // Dependencies are injected during construction, so they are set before WorkManager
            // calls doWork.
            Provider.get().getProductInstanceComponent(context).inject(this)
        }

        override fun doWork(): Result {

            if (isStopped) {
                return Result.failure(
                    Data.Builder()
                        .putBoolean("retry", retry)
                        .build()
                )
            }

            val dataFiles = ArrayList<DataFile>()
            var applyFiles = true
            // With no URL array the loop is skipped and the work succeeds without a broadcast.
            val urls = inputData.getStringArray("file_urls") ?: arrayOf<String>()
            for (url in urls) {
                try {
                    SymLog.d("nlt", "DownloadWorker::downloadFiles, start update data file! " +
                        "forceUpdate = ${inputData.getBoolean("force_update", false)}, url = $url")
                    val dataFile = fileRepository.getDataFile(url)
                    if (fileDownloader.downloadFile(dataFile, inputData.getBoolean("force_update", false))) {
                        SymLog.d("nlt", "DownloadWorker::downloadFiles, local data file is successfully updated! url = $url")
                        // Only the temporary file is checked here. A failed check stops the loop
                        // and asks for a retry.
                        if (fileVerificationClient.get().verifyZipFile(dataFile.getTmpFile())) {
                            // apply the file after all files are downloaded and verified
                            dataFiles.add(dataFile)
                            PingBuilder(applicationContext).setAction("file download").setActionResult("success").sendPing()
                        } else {
                            SymLog.e("nlt", "Verification error: ${dataFile.getTmpFile().name}")
                            applyFiles = false
                            retry = true
                            break
                        }
                    } else {
                        SymLog.d("nlt", "DownloadWorker::downloadFiles, local data file is current. url = $url")
                    }
                } catch (e: IOException) {
                    applyFiles = false
                    SymLog.e(
                        "nlt", "DownloadWorker::downloadFiles, failed to download file!. " +
                            "url = $url isWorkStopped = $isStopped", e
                    )
                    // Retry is turned off when the file is missing remotely, whether the
                    // FileNotFoundException is thrown directly or is the cause wrapped by
                    // FileDownloader. A 404 on GET gives retry false, while a timeout or a
                    // MalformedURLException from getDataFile gives retry true.
                    retry = !(e is FileNotFoundException
                        || e.cause != null && e.cause is FileNotFoundException)
                    PingBuilder(applicationContext).setAction("file download").setActionResult("failure").setActionDetail(url).sendPing()
                    break
                }
            }
            // the downloaded files are applied only if every url was processed without error
            if (applyFiles) {
                // populate runs only after all URLs have passed, so a failure on the third URL
                // leaves the first two downloaded but not applied.
                for (dataFile in dataFiles) {
                    dataFile.populate()
                }
            } else {
                return Result.failure(
                    Data.Builder()
                        .putBoolean("retry", retry)
                        .build()
                )
            }

            // The broadcast is sent only when at least one file was updated and applied.
            if (dataFiles.isNotEmpty()) {
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("com.pritario.nlt.action.FILE_CHANGED"))
            }

            return Result.success()
        }

        override fun onStopped() {
            super.onStopped()
            SymLog.d("nlt", "DownloadWorker::onStopped, download worker has been stopped")
        }

        companion object {

            /**
             * The input keys here must match the ones doWork reads.
             */
            internal fun buildRequest(remoteUrls: List<String>, forceUpdate: Boolean): OneTimeWorkRequest {
                return OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                    .setInputData(
                        Data.Builder()
                            .putStringArray("file_urls", remoteUrls.toTypedArray())
                            .putBoolean("force_update", forceUpdate)
                            .build()
                    )
                    .addTag("FileSyncClient")
                    .build()
            }
        }
    }

    class CleanWorker(context: Context, workerParams: WorkerParameters)
        : Worker(context, workerParams) {

        @Inject
        internal lateinit var fileRepository: FileRepository

        init {
            Provider.get().getProductInstanceComponent(context).inject(this)
        }

        override fun doWork(): Result {
            SymLog.d("nlt", "CleanWorker::doWork, delete all files in file repository")
            fileRepository.deleteAllFiles()
            // This always succeeds, so the chained download in cleanAndDownload is never blocked
            // by this step.
            return Result.success()
        }

        override fun onStopped() {
            super.onStopped()
            SymLog.d("nlt", "CleanWorker::onStopped, clean worker has been stopped")
        }

        companion object {

            internal fun buildRequest(): OneTimeWorkRequest {
                return OneTimeWorkRequest.Builder(CleanWorker::class.java)
                    .addTag("FileSyncClient")
                    .build()
            }
        }
    }

    /**
     * This always requests a non-forced download. REPLACE cancels unfinished work under the shared
     * name, including a running clean. KEEP leaves unfinished work in place and does not enqueue
     * this request. The returned LiveData follows only this request's id.
     */
    internal fun syncFiles(
        remoteUrls: List<String>,
        restartDownloader: Boolean
    ): LiveData<WorkInfo> {
        SymLog.d(
            "nlt", "Enter FileSyncClient::syncFile, " +
                "remoteUrls = $remoteUrls, restartDownloader = $restartDownloader"
        )
        val workManager = WorkManager.getInstance(context)
        val request = DownloadWorker.buildRequest(remoteUrls, false)
        val workId = request.id
        workManager
            .beginUniqueWork(
                WORK_NAME,
                if (restartDownloader) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
                request
            )
            .enqueue()
        return workManager.getWorkInfoByIdLiveData(workId)
    }

    /**
     * REPLACE cancels any queued or running download before the repository is emptied.
     */
    internal fun cleanAllFiles() {
        SymLog.d("nlt", "Enter FileSyncClient::cleanAllFiles")
        val request = CleanWorker.buildRequest()
        WorkManager.getInstance(context)
            .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Chains a clean and a forced download under the shared name, and the download starts only
     * after the clean succeeds. The returned LiveData tracks the download, not the clean.
     */
    internal fun cleanAndDownload(remoteUrls: List<String>): LiveData<WorkInfo> {
        SymLog.d("nlt", "Enter FileSyncClient::cleanAndDownload, " +
            "remoteUrls = $remoteUrls")
        val cleanRequest = CleanWorker.buildRequest()
        val downloadRequest = DownloadWorker.buildRequest(remoteUrls, true)
        val downloadRequestId = downloadRequest.id
        val workManager = WorkManager.getInstance(context)
        workManager
            .beginUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, cleanRequest)
            .then(downloadRequest)
            .enqueue()
        return workManager.getWorkInfoByIdLiveData(downloadRequestId)
    }
}

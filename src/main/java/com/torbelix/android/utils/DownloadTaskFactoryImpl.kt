/*
 * Runs each download as a Runnable on a shared thread pool and reports every stage to the caller's
 * DownloadTaskClassBody, from onStarted through size and progress to onFinished. Options arrive in
 * a Bundle. The task is also the operation controller. Pause and resume come from other threads
 * and meet the copy loop through pauseLock and the volatile paused flag, and cancelling through
 * cancellable wakes a paused loop. The copy returns 0 on success, -200 when cancelled and
 * AMetaFsHelper.ERR_FAILED_RESULT on an HTTP failure.
 */
package com.torbelix.android.utils

import android.content.Context
import android.os.Bundle
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.metafs.data.MetaFsRepository
import com.torbelix.android.metafs.operation.MetaFsOperationController
import com.torbelix.android.metafs.repo.models.MetaFsDownload
import com.torbelix.android.metafs.repo.models.MetaFsLog
import com.torbelix.android.metafs.util.DownloadTaskClassBody
import com.torbelix.android.metafs.util.DownloadTaskFactory
import com.torbelix.android.metafs.util.MediaUtils
import com.torbelix.android.metafs.util.MetaFsWriteStream
import com.torbelix.android.metafs.util.ThumbnailUtils
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.fs.ACancellable
import com.torbelix.fs.MetaFileSystem
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking

/**
 * Downloads over HTTP(S) on a background thread, into the vault file system or, when local, to a
 * file on the device; logs the download (type 2), makes a vault media file's thumbnail and reports to the task's body.
 */
class DownloadTaskFactoryImpl : DownloadTaskFactory {

    private val executor = Executors.newCachedThreadPool()

    override fun startDownload(context: Context, fileSystem: MetaFileSystem?, repository: MetaFsRepository,
                               args: Bundle, body: DownloadTaskClassBody) {
        val task = Task(context, fileSystem, repository, args, body)
        // The body gets the cancellable and the controller before the task is queued, so it can
        // pause or cancel even before run starts.
        body.onInit(task.cancellable, task)
        executor.execute(task)
    }

    private class Task(
        val context: Context,
        val fileSystem: MetaFileSystem?,
        val repository: MetaFsRepository,
        val args: Bundle,
        val body: DownloadTaskClassBody
    ) : Runnable, MetaFsOperationController {

        val cancellable = object : ACancellable() {
            override fun onDone(result: Int) {}
            // a paused download waits on pauseLock, so a cancel wakes it to end
            override fun cancel(): Boolean = super.cancel().also { synchronized(pauseLock) { pauseLock.notifyAll() } }
        }
        private val pauseLock = Object()
        /**
         * Volatile so that a pause() made without the lock is seen by the copy loop on the worker
         * thread.
         */
        @Volatile private var paused = false

        /**
         * Only raises the flag; the loop stops before its next read, so the chunk in progress is
         * still written.
         */
        override fun pause() { paused = true }

        override fun resume() {
            synchronized(pauseLock) { paused = false; pauseLock.notifyAll() }
        }

        override fun run() {
            val url = args.getString("url")!!
            val dest = args.getString("destFile")!!
            val local = args.getBoolean("local")
            // Any status other than RUNNING ends the task before a log row exists, and onFinished
            // is not called.
            if (body.onStarted() != IMetaFsOperation.Status.RUNNING) return
            // The log row is written with status RUNNING. When startDownloadSync gives null, no
            // database id is reported and the final update is skipped.
            val log = repository.startDownloadSync(MetaFsDownload(0, Date(), url, args.getString("cookie"),
                args.getLong("zoneId"), args.getString("origin"), 0, null,
                MetaFsLog(0, File(dest).name, dest, local, 0, IMetaFsOperation.Status.RUNNING.value, 2, Date())))
            log?.let { body.onLoggedInDb(it.id) }
            body.onDestFileUpdated(dest)
            val result = try {
                download(url, dest, local)
            } catch (e: IOException) {
                Logger.METAFS.wt(e) { "download of $url failed" }
                AMetaFsHelper.ERR_FAILED_RESULT
            }
            if (result == 0) body.addDownloads(1)
            // a media file downloaded into the vault gets its thumbnail there, as an encrypted one does
            if (result == 0 && !local && MediaUtils.hasThumbnail(dest)) ThumbnailUtils.encryptThumbnail(context, fileSystem!!, dest)
            // The status the body returns, not the numeric result, is what gets stored. The stored
            // size is the downloadedSize argument rather than the number of bytes copied.
            val status = body.onFinished(result)
            // The log row keeps how the download ended, for the download manager's history.
            log?.let { runBlocking { repository.updateDownload(it, args.getLong("downloadedSize"), status).collect() } }
        }

        private fun download(url: String, dest: String, local: Boolean): Int {
            val connection = URL(url).openConnection() as HttpURLConnection
            args.getString("cookie")?.let { connection.setRequestProperty("Cookie", it) }
            args.getString("origin")?.let { connection.setRequestProperty("Referer", it) }
            try {
                // A non-2xx reply fails before any file is opened, and finally still disconnects.
                if (connection.responseCode !in 200..299) return AMetaFsHelper.ERR_FAILED_RESULT
                // contentLengthLong is -1 when the server sends no length, and that value goes to
                // onSizeEstablished unchanged.
                val total = connection.contentLengthLong
                body.onSizeEstablished(total)
                val out: OutputStream = if (local) FileOutputStream(dest)
                    else MetaFsWriteStream(fileSystem!!, dest, true, 0, null)
                var done = 0L
                out.use { output ->
                    connection.inputStream.use { input ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            // The wait sits in a loop so that a spurious or unrelated wakeup
                            // re-checks both paused and the cancel state.
                            synchronized(pauseLock) { while (paused && !cancellable.isCancelled) pauseLock.wait() }
                            if (cancellable.isCancelled) return -200
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // Progress in percent is computed in Long: 3 MiB done of 12 MiB gives
                            // 3*100/12 = 25. With no known length it stays 0 while the byte count
                            // still grows.
                            body.onUpdated(if (total > 0) (done * 100 / total).toInt() else 0, done)
                        }
                    }
                    output.flush()
                }
                return 0
            } finally {
                connection.disconnect()
            }
        }
    }
}

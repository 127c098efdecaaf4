/*
 * Wraps another progress listener for one encryption attempt and forwards start and progress to
 * it. On -101 it logs and asks the service to encrypt again with the next index, and it does not
 * report completion. Any other code goes to the wrapped listener. Success also adds to the
 * recent-encrypt count, logs the destination with the size seen at start, and encrypts a thumbnail
 * when the file name has one.
 */
package com.torbelix.android.metafs

import com.torbelix.android.metafs.util.MediaUtils
import com.torbelix.android.metafs.util.MetaFsFileArgs
import com.torbelix.android.metafs.util.ThumbnailUtils
import com.torbelix.android.utils.Logger
import com.torbelix.fs.ACancellableProgress
import com.torbelix.fs.MetaFileSystem
import kotlin.jvm.internal.Ref

class EncryptErrorCodeProgress(
    private val progress: ACancellableProgress,
    private val service: MetaFsService,
    private val fileSystem: MetaFileSystem,
    private val fileArgs: MetaFsFileArgs,
    private val index: Int,
    private val destFile: Ref.ObjectRef<String>,
    private val fileName: String?,
    private val srcFile: String
) :
    ACancellableProgress() {
    /**
     * Byte length taken from onStart; it stays 0 if onStart never ran before onDone.
     */
    private var fileSize: Long = 0
    override fun onDone(errorCode: Int) {
        // -101: retry the encryption with the next index
        if (errorCode == -101) {
            EncryptFailedLog(srcFile, destFile).let {
                Logger.METAFS.i(it)
            }
            // The wrapped progress gets no onDone for a -101 attempt. For example, a failure at
            // index 2 starts an attempt at index 3.
            service.encryptWithIndex(
                fileSystem,
                progress,
                fileArgs,
                index + 1
            )
        } else {
            progress.onDone(errorCode)
            if (errorCode == 0) {
                service.metaFsManager.recentCount.addEncrypts(1)
                // The destination is read through the shared Ref, so the value current at
                // completion is logged.
                service.logRecentFileInDb(destFile.element, false, fileSize, errorCode)
                // A null fileName throws here, after the wrapped listener was already told done.
                if (MediaUtils.hasThumbnail(fileName!!)) {
                    ThumbnailUtils.encryptThumbnail(
                        service, srcFile,
                        destFile.element
                    )
                }
            }
        }
    }

    override fun onProgress(percentage: Float) {
        progress.onProgress(percentage)
    }

    override fun onStart(path: String, length: Int) {
        progress.onStart(path, length)
        // The int length widens to Long for the log entry.
        fileSize = length.toLong()
    }
}

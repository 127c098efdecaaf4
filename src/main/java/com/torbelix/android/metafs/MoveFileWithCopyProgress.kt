/*
 * Wraps a move-or-copy progress listener. After a successful transfer outside the thumbnails file
 * system, it updates the recent-file log and mirrors the change in the vault thumbnails store. The
 * wrapped listener is then told done through ProgressDoneCallback, or directly for an in-place
 * copy. Failures, and transfers inside the thumbnails file system, report straight to the wrapped
 * listener.
 */
package com.torbelix.android.metafs

import com.torbelix.android.metafs.util.ThumbnailUtils
import com.torbelix.fs.ACancellableProgress
import com.torbelix.fs.MetaFileSystem
import java.io.File

class MoveFileWithCopyProgress(
    private val progress: ACancellableProgress,
    private val fileSystem: MetaFileSystem,
    private val srcPath: String,
    private val destDir: String,
    private val copy: Boolean,
    private val service: MetaFsService,
    private val inPlace: Boolean,
    private val moveMode: Int
) : ACancellableProgress() {

    override fun onDone(errorCode: Int) {
        if (errorCode == 0) {
            if (!ThumbnailUtils.isThumbsMfs(fileSystem)) {
                // The destination keeps the source name; for example, srcPath /a/b.jpg with
                // destDir /c gives /c/b.jpg.
                val name = File(srcPath).name
                val path = File(destDir, name).path
                // A copy is logged as a new recent file with size 0. A move that is not in place
                // renames the existing log entry instead. An in-place move logs nothing.
                if (copy) {
                    service.logRecentFileInDb(path, true, 0L, errorCode)
                } else if (!inPlace) {
                    service.metaFsRepository.renameLogFile(false, srcPath, name, path)
                }
                // An in-place copy finishes at once. A copy that is not in place deletes the
                // thumbnail at srcPath. Otherwise the thumbnail is moved with the same flags and
                // mode.
                if (copy) {
                    if (inPlace) {
                        progress.onDone(errorCode)
                    } else {
                        MetaFsService.with(
                            service,
                            service.metaFsManager.vaultThumbsHelper
                        ).deleteFile(
                            srcPath,
                            ProgressDoneCallback(progress, errorCode)
                        )
                    }
                } else {
                    MetaFsService.with(
                        service,
                        service.metaFsManager.vaultThumbsHelper
                    ).moveFile(
                        srcPath,
                        inPlace,
                        destDir,
                        copy,
                        moveMode,
                        ProgressDoneCallback(progress, errorCode)
                    )
                }
                // Returning avoids a second onDone, since the wrapped listener is reached through
                // the branches above.
                return
            }
        }
        progress.onDone(errorCode)
    }

    override fun onProgress(percentage: Float) {
        progress.onProgress(percentage)
    }

    override fun onStart(path: String, length: Int) {
        progress.onStart(path, length)
    }
}

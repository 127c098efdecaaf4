/*
 * Progress listener for deleting one file. Start and progress go to the service's tracking for the
 * operation. A successful delete outside the thumbnails file system also deletes the same path in
 * the vault thumbnails store, and hands the operation and original error code to an
 * OperationDoneCallback instead of finishing it here.
 */
package com.torbelix.android.metafs

import com.torbelix.android.metafs.operation.MetaFsOperation
import com.torbelix.android.metafs.util.ThumbnailUtils
import com.torbelix.fs.ACancellableProgress
import com.torbelix.fs.MetaFileSystem

class DeleteFileCancellableProgress(
    val service: MetaFsService,
    val operation: MetaFsOperation,
    val fileSystem: MetaFileSystem,
    val path: String?
) : ACancellableProgress() {

    override fun onDone(errorCode: Int) {
        // Only success outside the thumbnails file system starts the second delete; failures and
        // thumbnail deletes fall through to finishOperation.
        if (errorCode == 0) {
            if (!ThumbnailUtils.isThumbsMfs(fileSystem)) {
                val thumbsService = MetaFsService.with(
                    service,
                    service.metaFsManager.vaultThumbsHelper
                )
                thumbsService.deleteFile(
                    path!!, OperationDoneCallback(
                        service,
                        operation,
                        errorCode
                    )
                )
                // Returning skips finishOperation, so this listener does not finish the operation
                // itself in this branch.
                return
            }
        }
        service.finishOperation(operation, errorCode)
    }

    override fun onProgress(percentage: Float) {
        service.updateOperation(operation, percentage)
    }

    override fun onStart(path: String, length: Int) {
        service.startOperation(operation)
    }
}

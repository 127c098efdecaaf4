/*
 * Completes a folder rename. On success, in a file system that is not the thumbnail store, it also
 * renames the matching folder through the vault thumbnail helper and finishes the operation from
 * that helper's callback. Otherwise it finishes the operation at once with the received error
 * code.
 */
package com.torbelix.android.metafs

import com.torbelix.android.metafs.operation.MetaFsOperation
import com.torbelix.android.metafs.util.ThumbnailUtils
import com.torbelix.fs.ACancellable
import com.torbelix.fs.MetaFileSystem

internal class RenameFolderCancellable(private val fileSystem: MetaFileSystem,
                                       private val service: MetaFsService, private val oldPath: String?,
                                       private val newPath: String?, private val operation: MetaFsOperation) : ACancellable() {

    override fun onDone(errorCode: Int) {
        if (errorCode == 0 && !ThumbnailUtils.isThumbsMfs(fileSystem)) {
            val helper = service.metaFsManager.vaultThumbsHelper
            // OperationDoneCallback reports the captured success code 0, so the thumbnail rename's
            // own result never alters the outcome; oldPath and newPath must be non-null here or !!
            // throws.
            MetaFsService.with(service, helper)
                .renameFolder(oldPath!!, newPath!!, OperationDoneCallback(service, operation, errorCode))
        } else {
            service.finishOperation(operation, errorCode)
        }
    }
}

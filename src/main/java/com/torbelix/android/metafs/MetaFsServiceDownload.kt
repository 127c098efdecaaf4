/*
 * Connects a download task's lifecycle hooks to the service. Start and finish update the operation
 * and return its resulting status. Init stores the task's cancellable and controller on the
 * operation. Progress goes to updateOperation. Size, destination path and log id are written into
 * the shared Bundle under fixed keys, each call overwriting the previous value.
 */
package com.torbelix.android.metafs

import android.os.Bundle
import com.torbelix.android.metafs.operation.MetaFsOperation
import com.torbelix.android.metafs.operation.MetaFsOperationController
import com.torbelix.android.metafs.util.DownloadTaskClassBody
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.fs.ACancellable

class MetaFsServiceDownload(
    private val service: MetaFsService,
    private val operation: MetaFsOperation,
    private val bundle: Bundle,
) : DownloadTaskClassBody() {

    override fun onStarted(): IMetaFsOperation.Status {
        service.startOperation(operation)
        // The status is read after startOperation, so it reflects any change that call made.
        return operation.status
    }

    override fun onInit(cancellable: ACancellable, controller: MetaFsOperationController) {
        // Stored on the operation so later cancel or control requests reach this task.
        operation.cancellable = cancellable
        operation.controller = controller
    }

    override fun onUpdated(percentage: Int, downloadedSize: Long) {
        service.updateOperation(operation, percentage)
        // Each update replaces the value, so the bundle holds only the latest downloaded size.
        bundle.putLong("downloadedSize", downloadedSize)
    }

    override fun onFinished(errorCode: Int): IMetaFsOperation.Status {
        service.finishOperation(operation, errorCode)
        return operation.status
    }

    override fun onDestFileUpdated(destFile: String) {
        bundle.putString("destFile", destFile)
    }

    override fun onSizeEstablished(totalSize: Long) {
        bundle.putLong("totalSize", totalSize)
    }

    override fun onLoggedInDb(logId: Long) {
        bundle.putLong("logId", logId)
    }

    /**
     * The count goes to the manager's recent counters, not to this operation.
     */
    override fun addDownloads(count: Int) {
        service.metaFsManager.recentCount.addDownloads(count)
    }

}

package com.torbelix.android.metafs.util

import com.torbelix.android.metafs.operation.MetaFsOperationController
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.fs.ACancellable

/**
 * What a download task tells its owner: its handles, start, progress, the file it writes, its
 * size, its log row and its end. onStarted and onFinished answer with the operation's status.
 */
abstract class DownloadTaskClassBody {
    abstract fun onInit(cancellable: ACancellable, controller: MetaFsOperationController)
    abstract fun onStarted(): IMetaFsOperation.Status
    abstract fun onUpdated(percentage: Int, downloadedSize: Long)
    abstract fun onFinished(errorCode: Int): IMetaFsOperation.Status
    abstract fun onDestFileUpdated(destFile: String)
    abstract fun onSizeEstablished(totalSize: Long)
    abstract fun onLoggedInDb(logId: Long)
    abstract fun addDownloads(count: Int)
}

/*
 * Builds the open listener for a write operation. Once the file opens, it pulls the bytes from the
 * write callback, writes them from offset 0 and closes the file. A progress object stored as the
 * operation's cancellable forwards percent updates to updateOperation and completion to
 * finishOperation. A failing data callback ends the operation with ERR_EXCEPTION before anything
 * is written.
 */
package com.torbelix.android.metafs

import com.torbelix.android.metafs.callback.MetaFsWriteCallback
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.metafs.operation.MetaFsOperation
import com.torbelix.android.utils.Logger
import com.torbelix.fs.ACancellableProgress
import com.torbelix.fs.MetaVirtualFile

internal fun MetaFsService.writeFileOpenListener(operation: MetaFsOperation,
                                                 writeCallback: MetaFsWriteCallback): MetaFsServiceBase.CancellableOpenListener =
    object : MetaFsServiceBase.CancellableOpenListener(operation) {

        override fun onDone(mvFile: MetaVirtualFile) {
            val cancellable: ACancellableProgress = object : ACancellableProgress() {
                override fun onDone(errorCode: Int) {
                    finishOperation(operation, errorCode)
                }

                override fun onProgress(percent: Float) {
                    updateOperation(operation, percent)
                }

                override fun onStart(path: String, length: Int) {}
            }
            // Assigned before the write starts, so the operation holds this progress object for
            // the whole write.
            operation.cancellable = cancellable
            val data: ByteArray
            try {
                // A null result makes !! throw, which the catch below handles like any other
                // callback failure.
                data = writeCallback.getData()!!
            } catch (th: Exception) {
                Logger.METAFS.et(th) { "failed to execute callback" }
                finishOperation(operation, AMetaFsHelper.ERR_EXCEPTION)
                return
            }
            val errorCode = mvFile.write(0, data, cancellable)
            mvFile.close(null)
            // Only a nonzero result from write is reported here; a zero result leaves completion
            // to the progress object's onDone.
            if (errorCode != 0) {
                finishOperation(operation, errorCode)
            }
        }
    }

/*
 * Forwards a move's start, progress and completion straight to the service's tracking for one
 * operation, with no follow-up work.
 */
package com.torbelix.android.metafs

import com.torbelix.android.metafs.operation.MetaFsOperation
import com.torbelix.fs.ACancellableProgress

class MoveFileCancellableProgress(
    private val service: MetaFsService,
    private val operation: MetaFsOperation
) : ACancellableProgress() {

    override fun onDone(errorCode: Int) {
        service.finishOperation(operation, errorCode)
    }

    override fun onProgress(percentage: Float) {
        service.updateOperation(operation, percentage)
    }

    override fun onStart(path: String, length: Int) {
        service.startOperation(operation)
    }
}

/*
 * Passes read data and the start length to a MetaFsReadCallback, and reports progress and
 * completion to the service for one operation. A callback that throws finishes the operation with
 * ERR_EXCEPTION instead of letting the exception reach the reader.
 */
package com.torbelix.android.metafs

import com.torbelix.android.metafs.callback.MetaFsReadCallback
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.metafs.operation.MetaFsOperation
import com.torbelix.android.utils.Logger
import com.torbelix.fs.ACancellableReadListener

class ReadFileReadListener(
        private val service: MetaFsService,
        private val callback: MetaFsReadCallback,
        private val operation: MetaFsOperation
) : ACancellableReadListener() {

    override fun onData(bytes: ByteArray) {
        // Nothing here stops later chunks after a failure; the operation is only finished with
        // ERR_EXCEPTION.
        try {
            callback.onData(bytes)
        } catch (ex: Exception) {
            Logger.METAFS.et(ex) { "failed to execute callback" }
            onDone(AMetaFsHelper.ERR_EXCEPTION)
        }
    }

    override fun onDone(error: Int) {
        service.finishOperation(operation, error)
    }

    override fun onProgress(percent: Float) {
        service.updateOperation(operation, percent)
    }

    override fun onStart(path: String, length: Int) {
        // The callback gets only the length; the path argument is not used.
        try {
            callback.onStart(length)
        } catch (ex: Exception) {
            Logger.METAFS.et(ex) { "failed to execute callback" }
            onDone(AMetaFsHelper.ERR_EXCEPTION)
        }
    }

}

/*
 * Finishes a service operation once a MetaFsCallback chain completes, reporting the error code
 * fixed at construction.
 */
package com.torbelix.android.metafs

import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.metafs.operation.MetaFsOperation

internal class OperationDoneCallback(private val service: MetaFsService, private val operation: MetaFsOperation,
                                     private val errorCode: Int) : MetaFsCallback {

    /**
     * errorFromPrevious is ignored, so the reported result never depends on the preceding step's
     * outcome.
     */
    override fun onDone(errorFromPrevious: Int) {
        this.service.finishOperation(this.operation, this.errorCode)
    }
}

/*
 * Adapts an asynchronous listing to a MetaFsListCallback. Each entry goes to the callback, and
 * completion finishes the tracked operation with the listing's error code.
 */
package com.torbelix.android.metafs

import com.torbelix.android.metafs.callback.MetaFsListCallback
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.metafs.operation.MetaFsOperation
import com.torbelix.android.utils.Logger
import com.torbelix.fs.IAsyncList
import com.torbelix.fs.data.AVaultItem

class ListAsyncList(
    private val callback: MetaFsListCallback,
    private val service: MetaFsService,
    private val operation: MetaFsOperation
) : IAsyncList() {

    override fun onNewEntry(aVaultItem: AVaultItem) {
        try {
            callback.onNewEntry(aVaultItem)
        } catch (ex: Exception) {
            Logger.METAFS.et(ex) { "failed to execute callback" }
            onDone(AMetaFsHelper.ERR_EXCEPTION)
        }
    }

    override fun onDone(errorCode: Int) {
        service.finishOperation(operation, errorCode)
    }
}

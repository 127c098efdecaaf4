/*
 * After a file opens, reads its whole contents from offset 0 into a ReadFileReadListener, then
 * closes the file.
 */
package com.torbelix.android.metafs

import com.torbelix.android.metafs.callback.MetaFsReadCallback
import com.torbelix.android.metafs.operation.MetaFsOperation
import com.torbelix.fs.MetaVirtualFile

internal fun MetaFsService.readFileOpenListener(
    callback: MetaFsReadCallback,
    operation: MetaFsOperation
): MetaFsServiceBase.CancellableOpenListener = object : MetaFsServiceBase.CancellableOpenListener(operation) {

    override fun onDone(mvFile: MetaVirtualFile) {
        val readListener = ReadFileReadListener(this@readFileOpenListener, callback, operation)
        // Set before reading, so a cancel during the read reaches the read listener.
        operation.cancellable = readListener
        val errorCode = mvFile.read(
            0, mvFile.length, readListener
        )
        mvFile.close(null)
        // Only a nonzero return from read finishes the operation here; otherwise the read
        // listener's onDone does it.
        if (errorCode != 0) {
            finishOperation(operation, errorCode)
        }
    }
}

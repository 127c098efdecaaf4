/*
 * Builds the open listener for a rename operation. It is tied to the given operation through the
 * CancellableOpenListener base. When the file system reports the renamed file as opened, it hands
 * the file, file system, extras and operation to openNewFile.
 */
package com.torbelix.android.metafs

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.torbelix.android.metafs.operation.MetaFsOperation
import com.torbelix.fs.MetaFileSystem
import com.torbelix.fs.MetaVirtualFile

internal fun MetaFsService.renameFileOpenListener(operation: MetaFsOperation,
                                                  fileSystem: MetaFileSystem,
                                                  extras: Bundle): MetaFsServiceBase.CancellableOpenListener =
    object : MetaFsServiceBase.CancellableOpenListener(operation) {

        override fun onDone(mvFile: MetaVirtualFile) {
            // Posting to the main looper makes openNewFile run on the UI thread, whichever thread
            // delivered onDone.
            val uiHandler = Handler(Looper.getMainLooper())
            uiHandler.post { openNewFile(fileSystem, mvFile, extras, operation) }
        }
    }

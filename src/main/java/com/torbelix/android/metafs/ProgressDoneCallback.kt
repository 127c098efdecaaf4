/*
 * Bridges a MetaFsCallback to an ACancellableProgress: on completion it passes the code fixed at
 * construction to the wrapped progress, ignoring errorFromPrevious.
 */
package com.torbelix.android.metafs

import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.fs.ACancellableProgress

internal class ProgressDoneCallback(private val wrappedProgress: ACancellableProgress,
                                    private val errorCode: Int) : MetaFsCallback {

    override fun onDone(errorFromPrevious: Int) {
        wrappedProgress.onDone(errorCode)
    }
}

package com.torbelix.android.vault.filemanager

import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager.Callback

class DeliverResultRunnable(
        private val callback: Callback<List<FileInfo>>?,
        private val files: List<FileInfo>?,
        private val kind: Int
) : Runnable {

    // kinds 0 and 2 require both a callback and a list; the others tolerate a missing callback
    override fun run() {
        when (kind) {
            0 -> {
                // A null callback or list throws NullPointerException on whichever thread runs
                // this.
                callback!!.onSuccess(files!!)
            }

            1 -> callback?.onSuccess(files)
            2 -> {
                callback!!.onSuccess(files!!)
            }

            else -> callback?.onSuccess(files)
        }
    }
}

package com.torbelix.android.vault.filemanager

import android.os.Handler
import android.os.Looper
import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager.Callback

class RenameDoneCallback(private val file: FileInfo,
                         private val newName: String,
                         private val owner: VaultFileManager,
                         private val callback: Callback<FileInfo>) : MetaFsCallback {
    override fun onDone(resultCode: Int) {
        // Posts to the main looper, so RenameResultRunnable runs on the main thread whatever thread
        // onDone came from.
        Handler(Looper.getMainLooper())
                .post(RenameResultRunnable(resultCode, file, callback, owner, newName))
    }
}

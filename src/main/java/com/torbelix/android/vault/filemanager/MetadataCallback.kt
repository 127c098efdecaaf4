package com.torbelix.android.vault.filemanager

import android.os.Handler
import android.os.Looper
import com.torbelix.android.metafs.callback.MetaFsResultCallback

/**
 * Hands a file's metadata value to the file manager's callback on the main thread; a non-zero
 * error code reports failure.
 */
internal class MetadataCallback(private val callback: FileManager.Callback<String>) : MetaFsResultCallback<String>() {
    override fun onDone(errorCode: Int, result: String?) {
        Handler(Looper.getMainLooper()).post {
            if (errorCode == 0) callback.onSuccess(result) else callback.onFailure()
        }
    }
}

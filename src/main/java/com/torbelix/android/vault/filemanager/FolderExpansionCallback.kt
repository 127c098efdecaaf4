package com.torbelix.android.vault.filemanager

import com.torbelix.android.vault.fileinfo.FileInfo

/**
 * Receives one folder's expanded files (VaultFileManager.getFilesRecursively): adds them to the shared
 * result, then counts the folder as finished.
 */
internal class FolderExpansionCallback(private val result: MutableList<FileInfo>,
                                       private val updateCounter: Runnable,
                                       private val callback: FileManager.Callback<List<FileInfo>>?) : FileManager.Callback<List<FileInfo>> {
    override fun onSuccess(result: List<FileInfo>?) {
        if (result != null)
            this.result.addAll(result)
        updateCounter.run()
    }

    override fun onFailure() = updateCounter.run()
}

/*
 * Posts the result of a folder creation to a FileManager callback: mode SUCCESS reports the new
 * folder, and any other mode reports failure.
 */
package com.torbelix.android.vault.filemanager

import com.torbelix.android.vault.fileinfo.FileInfo
import java.util.Date

internal class FolderCreationRunnable(private val mode: Int, private val callback: FileManager.Callback<FileInfo>, private val folderPath: String, private val folderName: String) : Runnable {
    override fun run() {
        if (mode == SUCCESS) {
            // The new folder is reported with size 0 and the current time.
            callback.onSuccess(FileInfo(folderPath, FileInfo.Type.STANDARD_FOLDER, folderName, 0, Date()))
        } else {
            callback.onFailure()
        }
    }

    companion object {
        const val SUCCESS = 0
    }
}

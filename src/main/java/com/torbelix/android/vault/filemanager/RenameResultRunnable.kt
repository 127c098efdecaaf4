/*
 * Finishes a rename for a VaultFileManager. With kind 0 it builds the renamed FileInfo, moves
 * cached thumbnails and MetaFs log entries from the old path to the new one, and reports the new
 * info through the callback. Any other kind reports failure.
 */
package com.torbelix.android.vault.filemanager

import com.torbelix.android.metafs.util.retrieveMetaFsRepository
import com.torbelix.android.utils.Logger
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager.Callback
import com.torbelix.android.vault.utils.ThumbnailCache
import java.io.File

internal class RenameResultRunnable(private val kind: Int, private val file: FileInfo,
                                    private val callback: Callback<FileInfo>, private val manager: VaultFileManager,
                                    private val newName: String) : Runnable {

    override fun run() {
        if (kind == 0) {
            val oldFile = file
            val parent = File(file.path).parentFile
            // The new info sits in the old file's parent folder with only its path and name
            // changed, e.g. "/Photos/a.jpg" renamed to "b.jpg" becomes "/Photos/b.jpg"; type, size
            // and modification time are kept.
            val newFile = FileInfo(File(parent, newName).path, oldFile.type, newName, oldFile.size, oldFile.modificationTime)
            if (file.isFolder)
                ThumbnailCache.getInstance().renameFolder(manager.fileSystem, oldFile, newFile)
            else if (file.hasThumbnail())
                ThumbnailCache.getInstance().renameFile(manager.fileSystem, oldFile, newFile)

            if (file.isFolder)
                retrieveMetaFsRepository(manager.context).renameLogPath(false, file.path, newFile.path)
            else
                retrieveMetaFsRepository(manager.context).renameLogFile(false, file.path, newFile.name, newFile.path)

            Logger.METAFS.i { "updated [x >= 0] recent file entries" }

            callback.onSuccess(newFile)

        } else {
            callback.onFailure()
        }
    }
}

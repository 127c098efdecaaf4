package com.torbelix.android.metafs.util

import android.content.Context
import android.os.Bundle
import com.torbelix.android.metafs.data.MetaFsRepository
import com.torbelix.fs.MetaFileSystem

/**
 * Starts the download tasks of the MetaFS service. A task reports its life through the
 * [DownloadTaskClassBody] it is given and writes the file into the vault file system or, when
 * local, to the device's storage.
 */
interface DownloadTaskFactory {
    /**
     * @param args the download's descriptor arguments (url, destFile, local, zoneId, cookie,
     * origin, retry)
     */
    fun startDownload(
        context: Context,
        fileSystem: MetaFileSystem?,
        repository: MetaFsRepository,
        args: Bundle,
        body: DownloadTaskClassBody
    )
}

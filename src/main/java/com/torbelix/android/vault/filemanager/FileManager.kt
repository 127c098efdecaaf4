/*
 * Defines the common base for browsing and changing files in one of two file systems, local or
 * vault, and picks the concrete manager from a path's root. Subclasses supply the backend
 * operations such as listing, encrypting, moving and deleting. The base holds the shared parts:
 * thumbnail caching keyed by file system, a meta-fs service built on each access, and a
 * recent-files list read from operation logs. Results come back through the Callback interface as
 * onSuccess or onFailure.
 */
package com.torbelix.android.vault.filemanager

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.CheckResult
import androidx.annotation.StringRes
import com.torbelix.android.data.retrieveAvScanRepository
import com.torbelix.android.metafs.IMetaFsService
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.util.MetaFsWriteStream
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.metafs.util.retrieveMetaFsRepository
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.android.utils.R
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.utils.PathUtil
import com.torbelix.android.vault.utils.ThumbnailCache
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class FileManager(val fileSystem: FileSystem, val context: Context) {

    /**
     * Each constant pairs a display-name string resource with the root path segment that getFor
     * matches against.
     */
    enum class FileSystem(@StringRes val nameResource: Int, val rootPath: String) {
        LOCAL(R.string.mv_title_root_local, "local"),
        VAULT(R.string.mv_title_root_vault, "vault");

        companion object {
            fun getFor(path: String): FileSystem {
                // If getPathRoot returns "local", LOCAL is chosen; a null root or any other root
                // gives VAULT.
                val root = PathUtil.getPathRoot(path) ?: return VAULT
                for (fileSys in values()) {
                    if (root == fileSys.rootPath) return fileSys
                }
                return VAULT
            }
        }
    }

    /**
     * totalCount can exceed topFiles.size, because listRecent caps the fetched logs at its limit
     * but counts all matching logs.
     */
    class RecentFiles(val topFiles: List<FileInfo>, val totalCount: Int)

    companion object {
        val NO_OP: Runnable = Runnable {}
        fun getFor(context: Context, path: String): FileManager = getFor(context, FileSystem.getFor(path))
        /**
         * Only LOCAL gets a LocalFileManager; every other value gets a VaultFileManager, and each
         * call builds a new manager.
         */
        fun getFor(context: Context, fileSystem: FileSystem): FileManager = when (fileSystem) {
            FileSystem.LOCAL      -> LocalFileManager(context)
            else                  -> VaultFileManager(context)
        }
    }

    /**
     * Both repositories are looked up through the application context once per manager instance.
     */
    val metaFsRepository = retrieveMetaFsRepository(context.applicationContext)
    val avScanRepository = retrieveAvScanRepository(context.applicationContext)

    interface Callback<T> {
        fun onSuccess(result: T?)
        fun onFailure()
    }

    /**
     * A getter, not a stored value: each read calls MetaFsService.with again with the current
     * vault helper.
     */
    val metaFsService: IMetaFsService get() =
            MetaFsService.with(context, context.applicationContext.retrieveMetaFsManager().vaultHelper)

    fun cacheThumbnail(file: FileInfo, thumbnail: Bitmap) {
        ThumbnailCache.getInstance().put(fileSystem, file, thumbnail)
    }

    /** @return true if thumbnail was served from cache */
    fun fetchCachedThumbnail(file: FileInfo, callback: Callback<Bitmap>): Boolean {
        val thumbnailCache = ThumbnailCache.getInstance()
        val cached = thumbnailCache.get(fileSystem, file)
        return when {
            // The noThumbnail marker is checked first and reported as failure while still counting
            // as served from cache; only a miss returns false, leaving the caller to load the
            // thumbnail.
            cached == thumbnailCache.noThumbnail -> {
                callback.onFailure()
                true
            }
            cached != null                        -> {
                callback.onSuccess(cached)
                true
            }
            else                                  -> false
        }
    }

    // Backend operations ---------------------------

    abstract fun list(path: String, callback: Callback<List<FileInfo>>)

    abstract fun listRecursively(files: Collection<FileInfo>, callback: Callback<List<FileInfo>>?)

    fun listRecent(limit: Int, callback: Callback<RecentFiles?>) {
        CoroutineScope(Dispatchers.IO).launch {
            var recent: RecentFiles? = null

            try {
                val local = fileSystem == FileSystem.LOCAL
                
                // Names of infected files not yet deleted in the last AV scan are left out of the
                // list, and the deleted count decides whether they are also taken off the total.
                val lastAvScanId = avScanRepository.lastScanResultId
                val includeList = avScanRepository.getAvInfectedFileNotDeletedNames(lastAvScanId)
                val deletedFilesCount = avScanRepository.getAvDeletedFilesCountByScanId(lastAvScanId)

                var total = metaFsRepository
                    .countLogs(
                        1,
                        IMetaFsOperation.Status.allValues(),
                        local
                    )
                // The subtraction is skipped when the two counts match. Example: 3 names and 2
                // deleted turns a total of 10 into 7; 3 and 3 keeps 10. A null list against a
                // deleted count of 0 still differs, but subtracts 0.
                if (includeList?.size != deletedFilesCount) {
                    total -= includeList?.size ?: 0
                }

                // A limit of 0 or less fetches up to total logs; the file-system flag goes in as
                // an int array holding 1 for local or 0 for vault.
                val logs = metaFsRepository.getLogs(
                    1,
                    IMetaFsOperation.Status.allValues(),
                    intArrayOf(if (local) 1 else 0),
                    if(limit>0) limit else total
                )

                val list = mutableListOf<FileInfo>()
                for (log in logs) {
                    // Logs whose fileName is in the list are skipped, so fewer than limit entries
                    // may be returned. A null log, filePath or fileName throws, and the catch
                    // turns that into a null result.
                    if(includeList != null){
                        if (!includeList.contains(log?.fileName))
                            log!!.let {
                                list.add(FileInfo(
                                    it.filePath!!,
                                    FileInfo.Type.GENERIC_FILE,
                                    it.fileName!!,
                                    it.fileSize,
                                    log.logTime))
                            }
                    }
                    else{
                        log!!.let {
                            list.add(
                                FileInfo(
                                    it.filePath!!,
                                    FileInfo.Type.GENERIC_FILE,
                                    it.fileName!!,
                                    it.fileSize,
                                    log.logTime))
                        }
                    }
                }
                recent = RecentFiles(list, total)
            }
            catch (e: java.lang.Exception) {
                // on failure the callback receives null
            }

            // Reached both on success and after a caught exception, so the callback runs on the
            // main thread with either the RecentFiles or null; onFailure is never called here.
            withContext(Dispatchers.Main) { callback.onSuccess(recent) }
        }
    }

    /**
     * Synchronized on this manager, so concurrent calls on one instance run one at a time.
     */
    @Synchronized
    fun clearRecent(limit: Int) {
        val local = fileSystem == FileSystem.LOCAL
        metaFsRepository.removeRecents(local, limit)
    }

    /**
     * Removes the logs for path only within this manager's file system.
     */
    fun clearInvalidRecent(path: String) {
        val local = fileSystem == FileSystem.LOCAL
        metaFsRepository.removeLogs(local, path)
    }

    @CheckResult
    abstract fun loadThumbnail(file: FileInfo, callback: Callback<Bitmap>): Runnable?

    abstract fun decrypt(sourcePath: String, files: Collection<FileInfo>, destinationPath: String, callback: Callback<Long>?)

    abstract fun delete(files: Collection<FileInfo>, callback: Callback<List<FileInfo>>?)

    /**
     * Unlike the other operations, this returns a stream directly and reports progress to a
     * MetaFsWriteStream.Listener instead of a Callback.
     */
    abstract fun write(info: FileInfo, overwrite: Boolean, callback: MetaFsWriteStream.Listener?): OutputStream?

    abstract fun read(info: FileInfo?): InputStream?

    abstract fun createFolder(path: String, name: String, callback: Callback<FileInfo>?)

    abstract fun move(files: Collection<FileInfo>, destinationPath: String, keepOriginal: Boolean, overwritePolicy: Int, callback: Callback<Long>?)

    abstract fun rename(file: FileInfo, newName: String, callback: Callback<FileInfo>?)

    abstract fun encrypt(files: Collection<FileInfo?>, destinationPath: String?, callback: Callback<Long>?)

    abstract fun getMetadata(file: FileInfo, key: String, callback: Callback<String>)
}

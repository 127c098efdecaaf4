/*
 * Implements vault file operations on top of a MetaFs service. Most methods pass a path or a list
 * of files to metaFsService and turn its asynchronous callbacks into FileManager callbacks posted
 * to the main looper. Decrypt, move and recursive listing first go through getFilesRecursively,
 * which expands folders into their files and tags each file with the top-level item it came from;
 * the flat list then goes to a DecryptTask, a MoveTask or a posting wrapper. Folder typing in
 * createFileInfo and getRootFolder read the companion's root-folder maps, so assureRootFolders
 * must run before them. Thumbnails are read through a separate service on the thumbnail helper and
 * are cached on the main thread.
 */
package com.torbelix.android.vault.filemanager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.torbelix.android.metafs.IMetaFsService
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.metafs.callback.MetaFsListCallback
import com.torbelix.android.metafs.callback.MetaFsReadCallback
import com.torbelix.android.metafs.callback.MetaFsResultCallback
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.metafs.util.MetaFsFileArgs
import com.torbelix.android.metafs.util.MetaFsReadStream
import com.torbelix.android.metafs.util.MetaFsWriteStream
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.metafs.util.retrieveMetaFsRepository
import com.torbelix.android.utils.Logger
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.fileinfo.FileInfo.HighLevelType
import com.torbelix.android.vault.utils.PathUtil
import com.torbelix.android.vault.utils.ThumbnailCache
import com.torbelix.fs.ACancellable
import com.torbelix.fs.data.AVaultItem
import com.torbelix.fs.data.VaultFile
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger

/**
 * The file manager for operations inside the vault.
 *
 * @constructor Creates a new instance of the vault file manager.
 * @param context context whose application context is used for retrieving the [MetaFsManager][com.torbelix.android.metafs.data.MetaFsManager].
 */
class VaultFileManager(context: Context) : FileManager(FileSystem.VAULT, context) {

    /**
     * Used to open the vault and thumbnail helpers directly in read, write and loadThumbnail,
     * instead of going through metaFsService.
     */
    private val metaFsManager = retrieveMetaFsManager(context.applicationContext)

    //region Callbacks and Callback Adapters

    inner class DecryptTask(sourcePath: String, val destinationPath: String,
                            val callback: Callback<Long>?) : Callback<List<FileInfo>> {

        // DecryptTask receives the expanded file list and decrypts it into destinationPath,
        // recreating each file's folder below sourcePath. The extra 1 skips the separator after
        // sourcePath, so "/Photos" (7 characters) gives 8.
        val sourcePrefixLength = sourcePath.length + 1

        override fun onSuccess(result: List<FileInfo>?) {

            // A null list posts a notification instead of decrypting. Without a callback, nothing
            // is posted on any path.
            if (result == null) {
                if (callback != null)
                    Handler(Looper.getMainLooper()).post(CallbackNotifierRunnable(1, this))
                return
            }
            val fileArgs = mutableListOf<MetaFsFileArgs>()
            for (info in result) {
                val filePath = PathUtil.getRootedPath(FileSystem.VAULT, info.path)
                // Files whose rooted path does not contain their name are skipped.
                if (filePath.contains(info.name)) {
                    // The parent part is the rooted path up to the last occurrence of the name,
                    // e.g. "/Photos/Trip/a.jpg" with the name "a.jpg" gives "/Photos/Trip/".
                    val vaultParentDirPath = filePath.substring(0, filePath.lastIndexOf(info.name))
                    // Parents shorter than the prefix are skipped. In the example, substring(8)
                    // yields "Trip/", so the file goes to destinationPath + "/Trip/". A file
                    // directly in "/Photos/" yields an empty remainder and lands in
                    // destinationPath itself.
                    if (vaultParentDirPath.length >= sourcePrefixLength) {
                        val decryptedPath = destinationPath + File.separator + vaultParentDirPath.substring(sourcePrefixLength)
                        val targetDir = File(decryptedPath)
                        // Target folders are created before decryption starts; the result of
                        // mkdirs is not checked.
                        targetDir.mkdirs()
                        fileArgs.add(MetaFsFileArgs(info.path, info.size, targetDir.path))
                    }
                }
            }
            // All collected files go into one decrypt call with no completion callback. The
            // returned session id is posted to the caller's side together with this task.
            val decryptSession = metaFsService.decrypt(fileArgs, null)
            if (callback != null)
                Handler(Looper.getMainLooper()).post(SuccessCallbackRunnable(this, decryptSession, 0))
        }

        override fun onFailure() {
            if (callback != null)
                Handler(Looper.getMainLooper()).post(CallbackNotifierRunnable(0, this))
        }

    }

    /**
     * MoveTask receives the expanded file list and moves or copies it under destinationPath. Each
     * file keeps its path relative to the parent of the top-level item it came from. movedFolders
     * is filled by move before expansion starts.
     */
    inner class MoveTask(val destinationPath: String, val keepOriginal: Boolean, val overwritePolicy: Int,
                         val callback: Callback<Long>?) : Callback<List<FileInfo>> {

        val movedFolders = ArrayList<FileInfo>()

        override fun onSuccess(result: List<FileInfo>?) {

            if (result == null) {
                if (callback != null)
                    Handler(Looper.getMainLooper()).post(ManagerCallbackRunnable(this, 0))
            } else {

                // toSystem is true only when destinationPath belongs to the LOCAL file system.
                val toSystem = FileSystem.getFor(destinationPath) === FileSystem.LOCAL
                val physicalDestPath = PathUtil.getPhysicalPath(destinationPath)
                val filesMoveArgs = ArrayList<MetaFsFileArgs>()
                for (info in result) {
                    // Example: with associatedFile "/A/B", the parent is "/A", so "/A/B/c.txt"
                    // becomes "/B/c.txt" and its destination directory is physicalDestPath/B. A
                    // top-level file "/A/c.txt" maps straight to physicalDestPath. Without an
                    // associatedFile, the whole path is kept.
                    val baseDir = if (info.associatedFile == null) null else File(info.associatedFile!!.path).parent
                    val relativePath = info.path.substring(baseDir?.length ?: 0)
                    val destDirectory = File(physicalDestPath, relativePath).parentFile
                    filesMoveArgs.add(MetaFsFileArgs(info.path, info.size, destDirectory?.absolutePath))
                }

                val moveSession = metaFsService.move(filesMoveArgs, keepOriginal, destinationPath,
                        toSystem, overwritePolicy, object : MetaFsResultCallback<ArrayList<MetaFsFileArgs>>() {
                    // The folders recorded in movedFolders are deleted only for code 0 without
                    // keepOriginal. Each deletion is fired without waiting for it or checking its
                    // result.
                    override fun onDone(code: Int, result: ArrayList<MetaFsFileArgs>?) {
                        // Remove the moved folders from the file system if this operation succeeded.
                        if (code == 0 && !keepOriginal)
                            for (folder in movedFolders)
                                metaFsService.deleteFolder(folder.path, null)
                    }
                })
                if (callback != null)
                    Handler(Looper.getMainLooper()).post(SuccessCallbackRunnable(this, moveSession, 1))
            }
        }

        override fun onFailure() {
            if (callback != null)
                Handler(Looper.getMainLooper()).post(ManagerCallbackRunnable(this, 1))
        }

    }

    //endregion

    override fun createFolder(path: String, name: String, callback: Callback<FileInfo>?) {
        // The folder is created at path/name. With no callback, nothing is posted. Otherwise the
        // result code is posted to the main looper inside a FolderCreationRunnable.
        val folderPath: String = File(path, name).path
        metaFsService.createFolder(folderPath, if (callback == null) null else FunctionCallbackAdapter {
            Handler(Looper.getMainLooper()).post(FolderCreationRunnable(
                    it, callback, folderPath, name))
        })
    }

    /**
     * Flattens files into a list of non-folder items and expands folders asynchronously through
     * metaFsService.list. Each item carries, in associatedFile, the top-level item it descends
     * from.
     */
    fun getFilesRecursively(files: Collection<FileInfo>, callback: Callback<List<FileInfo>>?) {
        val result = Collections.synchronizedList(ArrayList<FileInfo>())
        var folderCount = 0
        for (info in files) {
            // Top-level items point to themselves. Nested items already carry their ancestor's
            // value, set in onNewEntry, so that value is not overwritten here.
            if (info.associatedFile == null)
                info.associatedFile = info
            if (info.isFolder)
                ++folderCount
            else
                result.add(info)
        }
        // With no folders, the result is delivered at once on the calling thread, and the loop
        // below starts no listing.
        if (folderCount == 0 && callback != null)
            callback.onSuccess(result)
        // counter holds the number of top-level folders whose listing and expansion are still
        // pending. With two folders, for example, the result is delivered at the second decrement,
        // not the first.
        val counter = AtomicInteger(folderCount)
        // Decrements the pending folder count and delivers the result once every folder is expanded
        val updateCounter = Runnable {
            if (counter.decrementAndGet() == 0 && callback != null)
                callback.onSuccess(result)
        }
        for (info in files) {
            if (info.isFolder) {
                //Add all the items in a folder to this variable
                val tempFileInfos: MutableList<FileInfo> = ArrayList()
                // tempFileInfos is filled by onNewEntry before onDone expands it. That includes
                // subfolders, through a nested call whose outcome goes to a
                // FolderExpansionCallback holding the shared result list and updateCounter.
                metaFsService.list(info.path, object : MetaFsListCallback {

                    override fun onNewEntry(vaultItem: AVaultItem) {
                        val item = createFileInfo(vaultItem)
                        if (item != null) {
                            item.associatedFile = info.associatedFile
                            tempFileInfos.add(item)
                        }
                    }

                    // A failed listing still counts the folder as done, so its contents are left
                    // out rather than the whole call failing.
                    override fun onDone(errorCode: Int) {
                        if (errorCode == 0)
                        //expand each folder stored in tempFileInfos
                            getFilesRecursively(tempFileInfos, FolderExpansionCallback(result, updateCounter, callback))
                        else
                            updateCounter.run()
                    }
                })
            }
        }
    }

    override fun decrypt(sourcePath: String, files: Collection<FileInfo>, destinationPath: String, callback: Callback<Long>?) {
        // The selection is expanded first; DecryptTask then builds the target folders and starts
        // decryption.
        getFilesRecursively(files, DecryptTask(sourcePath, destinationPath, callback))
    }

    override fun delete(files: Collection<FileInfo>, callback: Callback<List<FileInfo>>?) {
        // Each item is deleted independently. counter tracks outstanding deletions, and failures
        // collects items with a nonzero code; it is delivered in one post after the last deletion
        // finishes. An empty collection never posts anything.
        val counter = AtomicInteger(files.size)
        val failures = Collections.synchronizedList(ArrayList<FileInfo>())
        for (info in files) {
            val metaFsCallback: MetaFsCallback = object : MetaFsCallback {
                override fun onDone(code: Int) {

                    // Only a successful deletion clears cached thumbnails and removes log entries
                    // in the repository: removeLogsLike for folders, removeLogs for files.
                    if (code == 0) {
                        if (info.isFolder)
                            ThumbnailCache.getInstance().deleteFolder(fileSystem, info)
                        else if (info.hasThumbnail())
                            ThumbnailCache.getInstance().deleteFile(fileSystem, info)

                        if (info.isFolder) {
                            retrieveMetaFsRepository(context.applicationContext).removeLogsLike(false, info.path)
                        } else {
                            retrieveMetaFsRepository(context.applicationContext).removeLogs(false, info.path)
                        }
                        Logger.METAFS.i { "removed [x >= 0] recent file entries" }

                    } else {
                        failures.add(info)
                    }
                    if (counter.decrementAndGet() == 0)
                        Handler(Looper.getMainLooper()).post(DeliverResultRunnable(callback, failures, 1))
                }
            }
            if (info.isFolder)
                metaFsService.deleteFolder(info.path, metaFsCallback)
            else
                metaFsService.deleteFile(info.path, metaFsCallback)
        }
    }

    override fun encrypt(files: Collection<FileInfo?>, destinationPath: String?, callback: Callback<Long>?) {
        throw UnsupportedOperationException()
    }

    override fun getMetadata(file: FileInfo, key: String, callback: Callback<String>) {
        // MetadataCallback adapts the metadata lookup result to the caller's callback.
        metaFsService.getFileMetadata(file.path, key, MetadataCallback(callback))
    }

    override fun list(path: String, callback: Callback<List<FileInfo>>) {
        // The list is posted once listing ends, whatever errorCode is, so a failed listing yields
        // the entries received so far, possibly none. Items that createFileInfo cannot map are
        // dropped.
        val result = ArrayList<FileInfo>()
        metaFsService.list(path, object : MetaFsListCallback {

            override fun onNewEntry(vaultItem: AVaultItem) {
                val item = createFileInfo(vaultItem)
                if (item != null)
                    result.add(item)
            }

            override fun onDone(errorCode: Int) {
                Handler(Looper.getMainLooper()).post(DeliverResultRunnable(callback, result, 2))
            }
        })
    }

    override fun listRecursively(files: Collection<FileInfo>, callback: Callback<List<FileInfo>>?) {
        // Wraps getFilesRecursively so that its result or failure is posted to the main looper
        // instead of being delivered directly.
        getFilesRecursively(files, object : Callback<List<FileInfo>> {

            override fun onSuccess(result: List<FileInfo>?) {
                Handler(Looper.getMainLooper()).post(DeliverResultRunnable(callback, result, 3))
            }

            override fun onFailure() {
                Handler(Looper.getMainLooper()).post(CallbackNotifierRunnable(2, callback))
            }
        })
    }

    override fun loadThumbnail(file: FileInfo, callback: Callback<Bitmap>): Runnable {
        // When fetchCachedThumbnail returns true, no read starts and NO_OP is returned, since
        // there is no session to cancel.
        if (fetchCachedThumbnail(file, callback))
            return NO_OP
        val readCallback: MetaFsReadCallback = object : MetaFsReadCallback {
            // Allocated in onStart with the announced length, so onData relies on onStart having
            // come first.
            private lateinit var buffer: ByteArrayOutputStream
            override fun onData(data: ByteArray) {
                try {
                    buffer.write(data)
                } catch (e: IOException) {
                    Logger.METAFS.et(throwable = { e })
                }
            }

            override fun onDone(result: Int) {
                // A result of -200 ends the read without decoding, caching or calling back. Code 0
                // decodes the buffered bytes, and any other code leaves thumbnail null.
                if (result != -200) {
                    var thumbnail: Bitmap? = null
                    if (result == 0) {
                        val bytes = buffer.toByteArray()
                        thumbnail = BitmapFactory.decodeByteArray(bytes, 0, buffer.size())
                    }
                    Logger.METAFS.i { "decoded thumbnail for ${file.path}: $thumbnail (error code: ${AMetaFsHelper.getErrorName(result)})" }
                    // On the main thread: cache, then report.
                    Handler(Looper.getMainLooper()).post {
                        if (thumbnail != null) {
                            cacheThumbnail(file, thumbnail)
                            callback.onSuccess(thumbnail)
                        } else {
                            // A failed or undecodable read caches ThumbnailCache's noThumbnail
                            // value for this file before reporting failure.
                            cacheThumbnail(file, ThumbnailCache.getInstance().noThumbnail)
                            callback.onFailure()
                        }
                    }
                }
            }

            override fun onStart(length: Int) {
                Logger.METAFS.i { "decoding thumbnail for ${file.path} of $length bytes" }
                buffer = ByteArrayOutputStream(length)
            }
        }
        // Thumbnails are read through a separate service on vaultThumbsHelper rather than
        // metaFsService. The returned Runnable cancels this read session on that same service.
        val tmpService = MetaFsService.with(context, metaFsManager.vaultThumbsHelper)
        val session = tmpService.readFile(file.path, readCallback)
        return Runnable { cancelThumbnailLoading(tmpService, session, file) }
    }

    override fun move(files: Collection<FileInfo>, destinationPath: String, keepOriginal: Boolean, overwritePolicy: Int, callback: Callback<Long>?) {
        // Top-level folders are recorded before expansion, because the expanded list holds only
        // files, and MoveTask needs the folders to delete them after a move that does not keep
        // originals.
        val operation = MoveTask(destinationPath, keepOriginal, overwritePolicy, callback)
        for (info in files)
            if (info.isFolder)
                operation.movedFolders.add(info)
        getFilesRecursively(files, operation)
    }

    /**
     * Opens the vault on every call. Returns null when opening yields null or throws IOException.
     */
    override fun read(info: FileInfo?): InputStream? {
        try {
            metaFsManager.vaultHelper.open(context)?.let {
                return MetaFsReadStream(it, info!!.path)
            }
        } catch (e: IOException) {
            // the vault could not be opened; no stream is returned
        }
        return null
    }

    override fun rename(file: FileInfo, newName: String, callback: Callback<FileInfo>?) {
        // Without a callback, the rename still runs, with a null MetaFs callback. Otherwise
        // RenameDoneCallback receives the original file, the new name and this manager.
        val metaFsCallback = callback?.let{ RenameDoneCallback(file, newName, this@VaultFileManager, it) }
        if (file.isFolder)
            metaFsService.renameFolder(file.path, newName, metaFsCallback)
        else
            metaFsService.renameFile(file.path, newName, metaFsCallback)
    }

    /**
     * Like read, returns null when the vault cannot be opened; here any Exception is caught, not
     * only IOException.
     */
    override fun write(info: FileInfo, overwrite: Boolean, callback: MetaFsWriteStream.Listener?): OutputStream? {
        try {
            metaFsManager.vaultHelper.open(context)?.let {
                return MetaFsWriteStream(it, info.path, overwrite, 0, callback)
            }
        } catch (e: Exception) {
            // the vault could not be opened; no stream is returned
        }
        return null
    }

    //region Helper Methods

    private fun createFileInfo(item: AVaultItem): FileInfo? {
        // Maps a MetaFs item to a FileInfo. Folders get size 0 and, when their path is a known
        // root folder, the folder type for its high-level type. Files get their size and the
        // generic type, and any other item type yields null. ROOT_FOLDERS_BY_PATH must already be
        // set by assureRootFolders. The modification time is taken from the item's access time.
        val size: Long
        val type: FileInfo.Type
        when (item.type) {
            AVaultItem.TYPE_FOLDER -> {
                size = 0L
                val fileType = ROOT_FOLDERS_BY_PATH!![item.path]
                if (fileType != null) {
                    type = FileInfo.getFolderTypeForHighLevelType(fileType)
                } else {
                    type = FileInfo.Type.STANDARD_FOLDER;
                }
            }
            AVaultItem.TYPE_FILE   -> {
                size = (item as VaultFile).size
                type = FileInfo.Type.GENERIC_FILE
            }
            else                   -> {
                // unknown item types are ignored
                return null
            }
        }
        return FileInfo(item.path, type, item.name, size,
                AMetaFsHelper.timestampToDate(item.accessTime))
    }

    //endregion

    companion object {

        /**
         * Both maps stay null until assureRootFolders runs, and each call replaces them. They
         * mirror each other: type to path, and path to type.
         */
        var ROOT_FOLDERS_BY_TYPE: MutableMap<HighLevelType, String>? = null
        var ROOT_FOLDERS_BY_PATH: MutableMap<String, HighLevelType>? = null

        private fun cancelThumbnailLoading(service: IMetaFsService, session: Long, file: FileInfo) {
            Logger.METAFS.i { "cancelling thumbnail loading for: " + file.path }
            service.cancel(session)
        }

        /**
         * Loads each high-level type's root folder path from the global property
         * "vault.rootfolder." plus the type name into both maps. Once MetaFs is ready, it creates
         * the folders whose property is missing.
         */
        fun assureRootFolders(context: Context) {
            val types = HighLevelType.values()
            val propertyNames = types.indices.map { "vault.rootfolder.${types[it].name}" }.toTypedArray()
            // Fresh maps are made on every call, so entries from earlier calls are dropped.
            // Readers see partial maps until loading and creation finish.
            ROOT_FOLDERS_BY_PATH = HashMap()
            ROOT_FOLDERS_BY_TYPE = EnumMap(HighLevelType::class.java)

            val metaFsHelper = retrieveMetaFsManager(context.applicationContext).injectionHelper
            val queryResults = metaFsHelper.globalPropsGetMap(*propertyNames)
            val toCreate = HashSet<Int>()
            types.indices.forEach {
                val type = types[it]
                val folderPath = queryResults!![propertyNames[it]]
                if (folderPath != null) {
                    ROOT_FOLDERS_BY_TYPE?.put(type, folderPath)
                    ROOT_FOLDERS_BY_PATH?.put(folderPath, type)
                } else {
                    // Indices of types with no stored path; their folders are created below.
                    toCreate.add(it)
                }
            }
            if (toCreate.isEmpty())
                return

            // Creation waits for MetaFs to be ready. Each missing type gets a folder at the vault
            // root named by its localized string resource, e.g. "/" followed by that name.
            retrieveMetaFsManager().onMetaFsReady {
                try {
                    // The lock is local to this call, so it only orders the map updates from this
                    // call's creation callbacks.
                    val rootFoldersLock = Any()
                    val vaultMetaFsManager = retrieveMetaFsManager(context.applicationContext)
                    vaultMetaFsManager.vaultHelper.open(context)?.let { fs ->
                        toCreate.forEach {
                            val type = types[it]
                            val globalPropertyName = propertyNames[it]
                            val foldername = context.getString(type.nameResource)
                            val folderPath = "/$foldername"
                            fs.createFolder(foldername, null, false, object : ACancellable() {
                                override fun onDone(result: Int) {
                                    val success = result == 0
                                    // The path is saved to the global property only on success, so
                                    // a failed creation is attempted again on the next call. The
                                    // maps are updated under the lock.
                                    if (success) {
                                        vaultMetaFsManager.injectionHelper.globalPropsSetString(globalPropertyName, folderPath)
                                        synchronized(rootFoldersLock) {
                                            ROOT_FOLDERS_BY_TYPE?.put(type, folderPath)
                                            ROOT_FOLDERS_BY_PATH?.put(folderPath, type)
                                        }
                                    }
                                }
                            })
                        }
                    }
                } catch (e: Exception) {
                    // the missing root folders are left uncreated
                }
            }
        }

        /**
         * Returns null for a type whose folder is neither stored nor created yet. Throws if
         * assureRootFolders has not run.
         */
        fun getRootFolder(type: HighLevelType): String? {
            return ROOT_FOLDERS_BY_TYPE!![type]
        }
    }
}

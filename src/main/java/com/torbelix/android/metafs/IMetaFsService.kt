package com.torbelix.android.metafs

import com.torbelix.android.metafs.callback.MetaFsBatchCallback
import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.metafs.callback.MetaFsListCallback
import com.torbelix.android.metafs.callback.MetaFsReadCallback
import com.torbelix.android.metafs.callback.MetaFsResultCallback
import com.torbelix.android.metafs.callback.MetaFsWriteCallback
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.metafs.operation.MetaFsOperationSnapshot
import com.torbelix.android.metafs.repo.models.MetaFsDownload
import com.torbelix.android.metafs.util.MetaFsFileArgs

/**
 * The MetaFS operations a caller can send to the service. Each returns the operation id (its
 * session), which cancel, pause and resume take; results arrive through the callback.
 */
interface IMetaFsService {

    /** Points the following operations at the helper's file system. */
    fun with(helper: AMetaFsHelper?): IMetaFsService

    fun list(path: String, callback: MetaFsListCallback): Long

    fun createFolder(path: String, callback: MetaFsCallback?): Long

    fun renameFile(path: String, newName: String, callback: MetaFsCallback?): Long

    fun renameFolder(path: String, newName: String, callback: MetaFsCallback?): Long

    fun deleteFile(path: String, callback: MetaFsCallback?): Long

    fun deleteFolder(path: String, callback: MetaFsCallback?): Long

    fun moveFile(path: String, inPlace: Boolean, destDir: String, copy: Boolean, moveMode: Int,
                 callback: MetaFsCallback?): Long

    fun readFile(path: String, callback: MetaFsReadCallback): Long

    fun writeFile(path: String, truncate: Boolean, callback: MetaFsWriteCallback): Long

    fun getFileMetadata(path: String, key: String, callback: MetaFsResultCallback<String>): Long

    /** Encrypts local files into the vault, each into its destPath folder. */
    fun encrypt(files: List<MetaFsFileArgs>, callback: MetaFsResultCallback<ArrayList<MetaFsFileArgs>>?): Long

    /** Decrypts vault files into local folders, each into its destPath folder. */
    fun decrypt(files: List<MetaFsFileArgs>, callback: MetaFsResultCallback<ArrayList<MetaFsFileArgs>>?): Long

    /**
     * Moves (or copies, keepOriginal) vault files and folders into destPath; with toSystem they go
     * out to local storage instead.
     */
    fun move(files: List<MetaFsFileArgs>, keepOriginal: Boolean, destPath: String, toSystem: Boolean,
             overwritePolicy: Int, callback: MetaFsResultCallback<ArrayList<MetaFsFileArgs>>?): Long

    fun download(url: String, path: String, isLocal: Boolean, zoneId: Long, cookie: String?,
                 origin: String?, callback: MetaFsCallback?, retry: Boolean = false): Long

    /**
     * Starts a stored download again: its url, file, storage, zone, cookie and origin.
     */
    fun download(download: MetaFsDownload, callback: MetaFsCallback?): Long =
        download(download.url!!, download.log.filePath!!, download.log.isLocal, download.zoneId,
            download.cookie, download.origin, callback)

    /** The callback gets an ArrayList of [MetaFsOperationSnapshot]. */
    fun snapshot(callback: MetaFsResultCallback<*>): Long

    fun cancel(operationId: Long): Long

    fun pause(operationId: Long): Long

    fun resume(operationId: Long): Long

    /** Runs the callback's batch on the service's side. */
    fun batch(callback: MetaFsBatchCallback): Long

    fun reKey(oldKey: String, newKey: String, callback: MetaFsCallback?): Long
}

/*
 * Exposes the device filesystem through the FileManager contract. Listing, recursive collection,
 * deletion, encryption hand-off and thumbnail loading each run in a coroutine on the IO dispatcher
 * and report to their callback on the main thread. read and write are synchronous and return null
 * instead of throwing when a file cannot be opened. The companion's depth-first helpers are shared
 * by encrypt, listRecursively and delete. createFolder, decrypt, move, rename and getMetadata
 * throw UnsupportedOperationException.
 */
package com.torbelix.android.vault.filemanager

import android.content.Context
import android.graphics.Bitmap
import com.torbelix.android.metafs.util.MediaUtils
import com.torbelix.android.metafs.util.MetaFsFileArgs
import com.torbelix.android.metafs.util.MetaFsWriteStream
import com.torbelix.android.utils.Logger
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.utils.ThumbnailCache
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A FileManager implementation operating on the device's local filesystem.
 */
class LocalFileManager(context: Context ) : FileManager(FileManager.FileSystem.LOCAL, context ) {

    override fun createFolder( path: String, name: String, callback: Callback<FileInfo>? ) {
        throw UnsupportedOperationException()
    }
    override fun encrypt(files: Collection<FileInfo?>, destinationPath: String?, callback: Callback<Long>?) {
        // Null entries are dropped and folders are expanded to their files before hand-off, so a
        // folder holding two photos yields two MetaFsFileArgs. When destinationPath is null, each
        // file's target is the vault root folder for its own high-level type. The Long returned by
        // metaFsService.encrypt reaches onSuccess unchanged.
        CoroutineScope( Dispatchers.IO ).launch {
            val fileInfos: MutableList<FileInfo> = ArrayList()
            for ( info in files.filterNotNull() ) {
                collectFilesRecursively( File( info.path ), fileInfos )
            }
            val fileArgs = fileInfos.map { info -> MetaFsFileArgs( info.path, info.size, destinationPath ?: VaultFileManager.getRootFolder( info.getHighLevelType() ) ) }
            val result: Long = metaFsService.encrypt( fileArgs, null )
            withContext( Dispatchers.Main ) { callback?.onSuccess( result ) }
        }
    }
    override fun decrypt(sourcePath: String, files: Collection<FileInfo>, destinationPath: String, callback: Callback<Long>?) {
        throw UnsupportedOperationException()
    }
    override fun list( path: String, callback: Callback<List<FileInfo>> ) {
        // Only direct children are listed, folders included. If path is not a readable directory,
        // listFiles returns null and the callback receives an empty list rather than a failure.
        CoroutineScope( Dispatchers.IO ).launch {
            val sourceFile = File( path )
            val listing: MutableList<FileInfo> = ArrayList()
            val files = sourceFile.listFiles()
            if ( files != null ) for ( file in files ) listing.add( createFileInfo( file ) )
            withContext( Dispatchers.Main ) { callback.onSuccess( listing )  }
        }
    }
    override fun listRecursively( files: Collection<FileInfo>, callback: Callback<List<FileInfo>>? ) {
        // The result holds only files, never folders. An entry that is itself a plain file is
        // added as it stands.
        CoroutineScope( Dispatchers.IO ).launch {
            val result = ArrayList<FileInfo>()
            for ( file in files ) collectFilesRecursively( File( file.path ), result )
            withContext( Dispatchers.Main ) { callback?.onSuccess( result ) }
        }
    }
    override fun write(info: FileInfo, overwrite: Boolean, callback: MetaFsWriteStream.Listener?): OutputStream? {
        return try {
            // Opening truncates an existing file only when overwrite is set; otherwise null is
            // returned, as it is when the file cannot be opened, for example when the parent
            // folder is missing.
            if ( !overwrite && File( info.path ).exists() ) return null
            FileOutputStream( File( info.path ) )
        } catch ( e: FileNotFoundException ) {
            null
        }
    }
    override fun read( info: FileInfo? ): InputStream? {
        return try {
            // info must be non-null; a null info throws NullPointerException, which this catch
            // does not handle. A missing path or a directory gives FileNotFoundException and so
            // null.
            FileInputStream( File( info!!.path ) )
        } catch ( e: FileNotFoundException ) {
            null
        }
    }

    override fun move(files: Collection<FileInfo>, destinationPath: String, keepOriginal: Boolean, overwritePolicy: Int, callback: Callback<Long>?) { throw UnsupportedOperationException() }
    override fun rename(file: FileInfo, newName: String, callback: Callback<FileInfo>?) { throw UnsupportedOperationException() }
    override fun delete(files: Collection<FileInfo>, callback: Callback<List<FileInfo>>?) {

        // The callback receives the entries whose top-level delete returned false, so an empty
        // list means every entry was removed. A folder counts as failed when any child survived,
        // because File.delete returns false on a non-empty directory.
        CoroutineScope( Dispatchers.IO ).launch {
            val failedToDelete = ArrayList<FileInfo>()
            for ( info in files )
                if ( !deleteRecursively( File( info.path ) ) )
                    failedToDelete.add(info)
            withContext( Dispatchers.Main ) { callback?.onSuccess( failedToDelete ) }
        }

    }
    override fun loadThumbnail( file: FileInfo, callback: Callback<Bitmap> ) : Runnable {
        // On a cache hit no coroutine is started, and the returned NO_OP gives the caller nothing
        // to cancel.
        if ( fetchCachedThumbnail( file, callback ) ) return NO_OP

        val loadThumbnailJob = CoroutineScope( Dispatchers.IO ).launch {
            var result: Bitmap? = null
            try {
                result = MediaUtils.getOrCreateThumbnail( context, file.path, true )
                // The result is copied to a val so the main-thread block works with one fixed
                // value, while result stays visible to the catch for recycling.
                val bitmap = result
                withContext( Dispatchers.Main ) {
                    if ( bitmap != null ) {
                        cacheThumbnail( file, bitmap )
                        callback.onSuccess( bitmap )
                    }
                    else {
                        // A null thumbnail caches the noThumbnail placeholder before onFailure is
                        // reported.
                        cacheThumbnail( file, ThumbnailCache.getInstance().noThumbnail )
                        callback.onFailure()
                    }
                }
            } catch ( e: CancellationException ) {
                // release the thumbnail when loading gets cancelled
                result?.recycle()
            }

        }

        // Running this Runnable cancels the job. Cancellation reaches the coroutine at a
        // suspension point such as withContext, which then throws into the catch above.
        return Runnable { cancelThumbnailJob( loadThumbnailJob, file ) }

        }
    override fun getMetadata(file: FileInfo, key: String, callback: Callback<String>) { throw UnsupportedOperationException() }

    companion object {

        /**
         * An internal utility method that creates a [FileInfo] instance from a [File] in a simple
         * best effort fashion, using only the information accessible from the File element.
         */
        fun createFileInfo( file: File ) = FileInfo(
            file.path,
            if ( file.isDirectory ) FileInfo.Type.STANDARD_FOLDER else FileInfo.Type.GENERIC_FILE,
            file.name,
            file.length(),
            Date( file.lastModified() )
        )

        /**
         * A directory that cannot be listed contributes nothing. A path that does not exist is not
         * a directory, so it is added as a file with length 0.
         */
        fun collectFilesRecursively( file: File, files: MutableList<FileInfo> ) {
            if ( file.isDirectory ) {
                file.listFiles()?.forEach { collectFilesRecursively( it, files ) }
            } else files.add( createFileInfo( file ) )
        }

        /**
         * Children are removed first because File.delete fails on a non-empty directory. Results
         * for children are ignored and only show through the parent's return value.
         */
        fun deleteRecursively( file: File ) : Boolean  {
            if ( file.isDirectory ) {
                file.listFiles()?.forEach { deleteRecursively( it ) }
            }
            return file.delete()
        }

        fun cancelThumbnailJob( job: Job, info: FileInfo ) {
            // Logs the path before cancelling, then cancels the job.
            Logger.METAFS.i { "cancelling thumbnail loading for: ${info.path}" }
            job.cancel()
        }

    }
}

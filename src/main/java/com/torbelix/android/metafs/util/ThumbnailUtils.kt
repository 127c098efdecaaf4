package com.torbelix.android.metafs.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.callback.MetaFsWriteCallback
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.utils.Logger
import com.torbelix.fs.MetaFileSystem
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Utilities to handle Vault thumbnails.
 */
object ThumbnailUtils {
    /**
     * Returns whether the given metafs stores thumbnails
     */
    @JvmStatic
    fun isThumbsMfs(mfs: MetaFileSystem): Boolean {
        // A file system holds thumbnails only when its name equals the database name of the thumbs
        // vault helper.
        return mfs.name == retrieveMetaFsManager().vaultThumbsHelper.dbName
    }

    /**
     * Encrypts a thumbnail for source media stored in Vault.
     */
    fun encryptThumbnail(context: Context, srcFile: String, destFile: String) {
        Logger.METAFS.i { "$srcFile -> $destFile" }
        val bitmap = MediaUtils.getOrCreateThumbnail(context, srcFile, true)
        // A null bitmap writes nothing and raises no error; the caller only sees the log line.
        if (bitmap == null) {
            Logger.METAFS.i { "$srcFile: failed to get thumbnail" }
            return
        }
        try {
            saveThumbnail(context, destFile, bitmap)
        } finally {
            // saveThumbnail has already compressed the bitmap into its own byte stream, so
            // recycling here leaves the queued write unaffected.
            bitmap.recycle()
        }
    }

    /**
     * Encrypts a thumbnail for given media file stored in a Vault.
     * @param context Current context.
     * @param mfs Source MetaFS vault
     * @param file Media file path inside the given [MetaFileSystem]
     */
    fun encryptThumbnail(context: Context, mfs: MetaFileSystem, file: String) {
        Logger.METAFS.i { "encrypting thumbnail $file" }
        // The media type is chosen from the file name's extension only.
        val fileName = File(file).name
        var bitmap: Bitmap? = null
        try {
            bitmap = when {
                MediaUtils.isImage(fileName) -> MediaUtils.createImageThumbnail(object : MediaUtils.InputStreamFactory {
                    override fun getInputStream() = MetaFsReadStream(mfs, file)
                }, true)
                // Video and audio sources are closed by use once their thumbnail is built; the
                // image branch passes a factory instead.
                MediaUtils.isVideo(fileName) -> MetaFsMediaDataSource(mfs, file).use { MediaUtils.createVideoThumbnail(it, true) }
                MediaUtils.isAudio(fileName) -> MetaFsMediaDataSource(mfs, file).use { MediaUtils.createAudioThumbnail(it, true) }
                else -> null
            }

            if (bitmap == null) {
                Logger.METAFS.i { "$file: failed to get thumbnail" }
                return
            }
            // The thumbnail is stored in the thumbs vault under the same path the media file has
            // in its own vault.
            saveThumbnail(context, file, bitmap)
        } catch (e: IOException) {
            Logger.METAFS.et(e) { "Failed to encrypt thumbnail for: $file" }
        } finally {
            // Recycling runs on every exit, including the null return and a caught IOException.
            bitmap?.recycle()
        }
    }

    /**
     * Utility method to save given bitmap as jpeg in the thumbnails MetaFS Vault.
     */
    fun saveThumbnail(context: Context, file: String, bitmap: Bitmap) {
        val stream = ByteArrayOutputStream()
        // JPEG quality 80 on the 0 to 100 scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        Logger.METAFS.i { "$file: generated thumbnail of ${stream.size()} bytes" }

        MetaFsService.with(context, retrieveMetaFsManager().vaultThumbsHelper)
            .writeFile(file, true, object : MetaFsWriteCallback {
                override fun getData(): ByteArray = stream.toByteArray()
                override fun onDone(errorCode: Int) {
                    Logger.METAFS
                        .i { "$file: encrypted: ${AMetaFsHelper.getErrorName(errorCode)}" }
                }
            })
    }

    /**
     * Sends the provided Vault media or file to the system media scanner to be indexed by the system.
     */
    fun sendToMediaScanner(context: Context, file: String) {
        Logger.METAFS.i { "broadcasting $file" }
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = Uri.fromFile(File(file))
        context.sendBroadcast(mediaScanIntent)
    }

}

/*
 * Decides from a file name's guessed MIME type whether it is an image, video or audio file, and
 * builds square thumbnail bitmaps for such files. getOrCreateThumbnail first asks MediaStore for a
 * stored thumbnail whose row matches the exact file path, and only when that yields nothing does
 * it decode the file itself. The create methods all finish in resizeThumbnail, which crops and
 * scales to 96 or 320 pixels depending on the smallest flag. Failures they catch are logged and
 * returned as null rather than thrown.
 */
package com.torbelix.android.metafs.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaDataSource
import android.media.ThumbnailUtils
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection
import java.util.Locale
import kotlin.math.min

object MediaUtils {

    /**
     * Returns false when no type can be guessed; the type is lowercased before the prefix check.
     */
    fun isAudio(fileName: String): Boolean {
        return guessContentType(fileName)?.lowercase(Locale.getDefault())?.startsWith("audio/") ?: false
    }

    /**
     * Lets createImageThumbnail open the same source twice, one fresh stream per decode pass,
     * because the first pass consumes its stream.
     */
    interface InputStreamFactory {
        @Throws(IOException::class)
        fun getInputStream(): InputStream
    }

    /**
     * Every '#' becomes '_' before the lookup; the result is null when the name's extension is not
     * recognised.
     */
    fun guessContentType(fileName: String): String? {
        return URLConnection.guessContentTypeFromName(fileName.replace('#', '_'))
    }

    fun isImage(fileName: String): Boolean {
        return guessContentType(fileName)?.lowercase(Locale.getDefault())?.startsWith("image/") ?: false
    }

    fun isVideo(fileName: String): Boolean {
        // A .flv name counts as video whatever type the guesser returns for it.
        if (fileName.lowercase(Locale.getDefault()).endsWith(".flv")) return true

        return guessContentType(fileName)?.lowercase(Locale.getDefault())?.startsWith("video/") ?: false
    }

    @JvmStatic
    fun hasThumbnail(fileName: String): Boolean {
        return isImage(fileName) || isVideo(fileName) || isAudio(fileName)
    }

    /**
     * extractThumbnail centre-crops to a square; OPTIONS_RECYCLE_INPUT recycles the input bitmap,
     * so callers must not touch image after this call.
     */
    private fun resizeThumbnail(image: Bitmap?, smallest: Boolean): Bitmap? {
        if (image == null) return null

        val scaledSize = getThumbSize(smallest)
        return ThumbnailUtils.extractThumbnail(image, scaledSize, scaledSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
    }

    private fun getThumbSize(smallest: Boolean) = if (smallest) SMALL_THUMB_SIZE else THUMB_SIZE

    fun createVideoThumbnail(mediaDataSource: MediaDataSource, smallest: Boolean): Bitmap? {
        // The retriever is built outside use so that a failing constructor returns null without
        // anything to close.
        val metadata = try {
            WrappedMediaMetadataRetriever()
        } catch (err: Throwable) {
            metafs_logE({ "failed to create thumbnail" }, err)
            return null
        }
        return try {
            metadata.use { retriever ->
                retriever.setDataSource(mediaDataSource)
                // A negative time asks the retriever for a representative frame rather than one at
                // a set position.
                val frameAtTime = retriever.getFrameAtTime(-1)
                val bitmap = resizeThumbnail(frameAtTime, smallest)
                metafs_logD { "created thumbnail: $bitmap" }
                return@use bitmap
            }
        } catch (err: Throwable) {
            metafs_logE({ "failed to create thumbnail" }, err)
            null
        }
    }

    fun createImageThumbnail(inputStreamFactory: InputStreamFactory, smallest: Boolean): Bitmap? {
        var stream: InputStream? = null
        try {
            val options = BitmapFactory.Options()
            // The first pass only fills outWidth and outHeight, so the full pixel data is not
            // allocated just to measure the image.
            options.inJustDecodeBounds = true
            stream = inputStreamFactory.getInputStream()
            BitmapFactory.decodeStream(stream, null, options)
            stream.close()
            // already closed, so the finally block must not close it again
            stream = null

            val thumbSize = getThumbSize(smallest)
            // For a 4000x3000 image and a 320 target, the ratios are 12.5 and 9.375, so scale is
            // 9.375.
            val scale = min(options.outWidth / thumbSize.toFloat(), options.outHeight / thumbSize.toFloat())
            var factor = 1

            // Doubling gives the smallest power of two not below scale, e.g. 1, 2, 4, 8, 16 for
            // 9.375, so the decode is about 250x188. When scale is 1 or less, factor stays 1.
            while (factor < scale) { factor *= 2 }

            options.inSampleSize = factor
            options.inJustDecodeBounds = false

            stream = inputStreamFactory.getInputStream()
            val image = BitmapFactory.decodeStream(stream, null, options)
            stream.close()
            stream = null

            val thumbnail = resizeThumbnail(image, smallest)
            metafs_logD { "created thumbnail: $thumbnail" }
            return thumbnail
        } catch (err: Exception) {
            metafs_logE({ "failed to create thumbnail" }, err)
        } finally {
            try {
                stream?.close()
            } catch (err: IOException) {
                metafs_logE { err }
            }
        }
        return null
    }

    /**
     * Side lengths in pixels of the square thumbnails, chosen by getThumbSize.
     */
    private val SMALL_THUMB_SIZE = 96
    private val THUMB_SIZE = 320

    fun getOrCreateThumbnail(context: Context, filePath: String, smallest: Boolean): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Looks up the media row whose DATA column equals filePath. Names that are not images,
            // audio included, are queried in the video table.
            var success: Boolean? = context.contentResolver.query(
                    if (isImage(File(filePath).name)) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.MediaColumns._ID),
                    MediaStore.MediaColumns.DATA + " = ? ",
                    arrayOf(filePath),
                    null
            )?.use { cursor ->
                var result = true
                if (cursor.moveToFirst()) {
                    val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                    // MICRO_KIND is the small system thumbnail and MINI_KIND the larger one,
                    // matching the smallest flag.
                    val thumbnailKind = if (smallest) MediaStore.Images.Thumbnails.MICRO_KIND else MediaStore.Images.Thumbnails.MINI_KIND
                    bitmap = if (isImage(File(filePath).name))
                        MediaStore.Images.Thumbnails.getThumbnail(context.contentResolver, id.toLong(), thumbnailKind, null)
                    else
                        MediaStore.Video.Thumbnails.getThumbnail(context.contentResolver, id.toLong(), thumbnailKind, null)

                    metafs_logD { "for $filePath got id: $id bitmap: $bitmap" }
                } else {
                    result = false
                }
                return@use result
            }

            // success is null when the resolver returns no cursor, and false when the cursor has
            // no row.
            if (success != true)
                metafs_logD { "for $filePath system returned null or empty cursor" }

        } catch (exc: Exception) {
            // Cleared so that any partial result is dropped and the file-based fallback below
            // runs.
            bitmap = null
            metafs_logE { "for $filePath system failed with exception: ${exc.message}" }
        }

        if (bitmap != null) return bitmap

        val fileName = File(filePath).name

        return when {
            // Each decode pass opens filePath afresh through this factory.
            isImage(fileName) -> createImageThumbnail(object : InputStreamFactory {
                override fun getInputStream(): InputStream = FileInputStream(filePath)
            }, true)
            // Uses the platform's path-based video thumbnail, with the kind chosen as in the
            // MediaStore lookup above.
            isVideo(fileName) -> android.media.ThumbnailUtils.createVideoThumbnail(filePath, if (smallest) MediaStore.Images.Thumbnails.MICRO_KIND else MediaStore.Images.Thumbnails.MINI_KIND).also {
                metafs_logD { "generated thumbnail for video $filePath: $it" }
            }
            isAudio(fileName) -> {
                createAudioThumbnail(filePath, smallest)
            }
            else -> null
        }
    }

    /**
     * Uses the embedded cover picture, if any, as the thumbnail; with no embedded picture,
     * resizeThumbnail gets null and the result is null.
     */
    fun createAudioThumbnail(filePath: String, smallest: Boolean): Bitmap? {
        val metadata = try {
            WrappedMediaMetadataRetriever()
        } catch (err: Throwable) {
            metafs_logE({ "failed to create thumbnail" }, err)
            return null
        }
        return try {
            metadata.use { retriever ->
                retriever.setDataSource(filePath)
                val frameAtTime = retriever.embeddedPicture?.let {
                    BitmapFactory.decodeByteArray(it, 0, it.size)
                }
                val bitmap = resizeThumbnail(frameAtTime, smallest)
                metafs_logD { "created thumbnail: $bitmap" }
                return@use bitmap
            }
        } catch (err: Throwable) {
            metafs_logE({ "failed to create thumbnail" }, err)
            null
        }
    }

    /**
     * Same as the path version, but reads from a MediaDataSource instead of a file path.
     */
    fun createAudioThumbnail(mediaDataSource: MediaDataSource, smallest: Boolean): Bitmap? {
        val metadata = try {
            WrappedMediaMetadataRetriever()
        } catch (err: Throwable) {
            metafs_logE({ "failed to create thumbnail" }, err)
            return null
        }
        return try {
            metadata.use { retriever ->
                retriever.setDataSource(mediaDataSource)
                val frameAtTime = retriever.embeddedPicture?.let {
                    BitmapFactory.decodeByteArray(it, 0, it.size)
                }
                val bitmap = resizeThumbnail(frameAtTime, smallest)
                metafs_logD { "created thumbnail: $bitmap" }
                return@use bitmap
            }
        } catch (err: Throwable) {
            metafs_logE({ "failed to create thumbnail" }, err)
            null
        }
    }

}

/*
 * Downloads a URL through MetaFsService into an app cache folder, then copies the result into the
 * public Downloads folder. On Android Q and later it writes through MediaStore. On older versions
 * it copies the file directly and registers it with DownloadManager. The copy happens only in the
 * asynchronous onDone callback and only for status 0. The manager also reports the media vault as
 * unavailable and not a paid feature, and cleanup does nothing.
 */
package com.torbelix.android.vault

import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.utils.substringBetween
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject

// Implementation without media vault support; downloads end up in the public Download folder
internal class MediaVaultManagerEmpty @Inject constructor(
        @ApplicationContext context: Context,
        private val metaFsManager: MetaFsManager) : MediaVaultManager {

    /**
     * Runs on construction, so MetaFsManager reads false for mediaVaultAvailable as soon as this
     * manager exists.
     */
    init {
        metaFsManager.mediaVaultAvailable = false
    }

    override fun cleanup(context: Context) {
    }

    override fun download(context: Context, url: String, fileName: String, destPath: String?, zoneId: Long, cookie: String?, originUrl: String?) {
        // get local file path
        val ext = File(fileName).extension
        // Returns null for unknown or empty extensions. Later code still treats mimeType as
        // nullable and substitutes "file".
        var mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        if (mimeType == null) {
            // for data url we extract the mime type from the url itself
            mimeType = url.substringBetween(":", ";")
        }
        // mkdirs has no effect when the folder already exists, but it must run before the
        // downloaded file is written into it.
        val internalFolder = File(context.cacheDir, "internal_downloads")
        internalFolder.mkdirs()
        // For a data URL the cache name is "download." plus the extension mapped from the MIME
        // type. For example, image/png gives "download.png", and an unmapped type gives
        // "download.file".
        val internalFileName = if (URLUtil.isDataUrl(url)) {
            "download.${mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) } ?: "file"}"
        } else {
            URLUtil.guessFileName(url, null, mimeType)
        }
        val downloadFile = File(internalFolder, internalFileName)

        // Returns before the download finishes. Everything after it runs later in onDone, using
        // the captured mimeType and downloadFile.
        MetaFsService.with(context, metaFsManager.vaultHelper).download(url, downloadFile.path,
                true, zoneId, cookie, originUrl, object : MetaFsCallback {
            override fun onDone(status: Int) {
                // On any non-zero status the file stays only in the cache folder and nothing else
                // is reported.
                if (status == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // use content resolver to write the url content into the Download folder
                        val finalMime = mimeType ?: "file"
                        // The public entry is named with the caller's fileName, not
                        // internalFileName, and is placed under the Downloads relative path.
                        ContentValues().run {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                            put(MediaStore.MediaColumns.MIME_TYPE, finalMime)
                            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                            val resolver = context.contentResolver
                            // When insert returns null, no bytes are copied and the cached file is
                            // left in place.
                            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, this)
                            if (uri != null) {
                                downloadFile.inputStream().use { input ->
                                    resolver.openOutputStream(uri)!!.use { output ->
                                        input.copyTo(output, DEFAULT_BUFFER_SIZE)
                                    }
                                }
                            }
                        }
                    } else {
                        // we hand the file to the Download folder using DownloadManager
                        // The public copy uses the caller's fileName; internalFileName names only
                        // the cached copy.
                        val publicFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
                        // Passing true overwrites any existing public file with the same name.
                        downloadFile.copyTo(publicFile, true)
                        val service = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        // Registers the already-copied file using fileName as both title and
                        // description, marked as media-scannable and with a notification shown.
                        service.addCompletedDownload(fileName, fileName, true, mimeType ?: "file",
                                publicFile.path, publicFile.length(), true)
                    }
                }
            }
        })
    }

    /**
     * Both flags are fixed to false for this implementation, whatever MetaFsManager holds.
     */
    override val available: Boolean
        get() = false
    override val paidFeature: Boolean
        get() = false

    companion object
}

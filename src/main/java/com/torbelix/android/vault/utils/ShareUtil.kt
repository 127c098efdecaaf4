/*
 * Shares vault files through a FileProvider from a cache subdirectory and removes what was staged
 * there. share maps each path to the file of the same base name inside that directory, so the file
 * must already be placed there, and then starts a chooser with a send intent. cleanup deletes the
 * whole directory, and cleanupOld deletes only entries older than two days.
 */
package com.torbelix.android.vault.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.torbelix.android.utils.R
import com.torbelix.android.utils.TentaUtils
import java.io.File
import java.text.DateFormat
import java.util.Date

object ShareUtil {
    fun getShareDir(context : Context) : File {
        val dir = File(context.cacheDir, "vault_share");
        // mkdirs returns false when the directory already exists, so a warning is logged only if
        // it is still missing; the File is returned either way.
        if (!dir.mkdirs() && !dir.exists()) {
            logW { "failed to create share directory: $dir" }
        }
        return dir;
    }

    fun getSharedContentUri(context: Context, fileName: String): Uri {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", File(getShareDir(context), fileName))
        logD { "returning $fileName -> $uri" }
        return uri
    }

    fun share(context: Context, filePaths : Array<String?>) {
        // do the sharing!
        val shareUris = filePaths.filterNotNull().map { file ->
            // determine the base name of the file... this will be used by the FileProvider
            // to determine the name of the file named in the link sent to the recipient
            val fileBaseName = File(file).name
            // determine the URI to be sent
            getSharedContentUri(context, fileBaseName)
        }.toCollection(ArrayList())
        val intent = Intent()
        // Lets the receiving app read the provider URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.mv_share_subject))
        if (filePaths.size == 1) {
            val uri = shareUris[0]
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = context.contentResolver.getType(uri)
        } else {
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris)
            intent.type = "*/*"
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.mv_share_title)))
    }

    fun cleanup(context : Context) {
        TentaUtils.deleteRecursively(getShareDir(context))
    }

    fun cleanupOld(context : Context) {
        val now = Date().time;
        // Only direct entries are checked; the cutoff is 172,800,000 ms, and each deletion is
        // logged with its result.
        getShareDir(context).listFiles()?.forEach { file ->
            val lastModified = file.lastModified()
            // 2 days
            if (now - lastModified > 2 * 24 * 60 * 60 * 1000L) {
                val path = file.path
                val ret = file.delete()
                logW {"deleting old shared file: $path lastModified: ${DateFormat.getDateTimeInstance().format(lastModified)} success: $ret"}
            }
        }
    }
}

/*
 * Reads a file from a MetaFileSystem into memory as ImageData, and hands a plain file to an
 * external app through a FileProvider URI. decryptImage uses the URI's path, or the whole URI
 * string when there is no path. On any exception it returns a zero-size, empty ImageData. view
 * grants read access to every app that resolves the view intent before it starts that intent, and
 * shows a snackbar when starting fails.
 */
package com.torbelix.android.fragments.vault.viewers.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.core.content.FileProvider
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.metafs.util.MetaFsReadStream
import com.torbelix.android.ui.R
import com.torbelix.android.vault.utils.ImageData
import com.torbelix.fs.MetaFileSystem
import java.io.File

object ViewUtil {
    fun decryptImage(mfs: MetaFileSystem, data: Uri): ImageData {
        var size = 0
        val imageBytes: ByteArray
        try {
            val stream = MetaFsReadStream(mfs, if (data.path == null) data.toString() else data.path!!)
            // The stream's reported size is narrowed to Int and sizes the whole buffer.
            size = stream.getSize().toInt()
            imageBytes = ByteArray(size)
            val read = stream.read(imageBytes, 0, size)
            // One read must fill the buffer. A short read, for example 4000 of 4096 bytes, is
            // treated as a failure and gives the empty ImageData.
            if (read != size) throw Exception("File size and read size mismatch!")
            stream.close()
        } catch (e: Exception) {
            { e }
            return ImageData(0, ByteArray(0))
        }
        return ImageData(size, imageBytes)
    }

    fun view(activity: Activity, path: String) {
        val uri: Uri
        try {
            // The authority is the package name plus ".provider". If no URI can be built, the
            // exception is recorded to Crashlytics and nothing opens.
            uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(path))
        } catch (e: Exception) {
            { e }
            FirebaseCrashlytics.getInstance().recordException(e)
            return
        }
        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.data = uri
        // NEW_TASK lets the viewer start in its own task. The read flag grants access to the app
        // that handles the intent.
        viewIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK

        try {
            val resInfoList: List<ResolveInfo> =
                activity.packageManager.queryIntentActivities(viewIntent, PackageManager.MATCH_ALL)
            // Each package that can resolve the intent is granted read access explicitly, before
            // the chooser or system picks one.
            for (info in resInfoList) {
                val packageName: String = info.activityInfo.packageName
                { "resolved $packageName" }
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // If no activity matches, the exception is caught below and only the snackbar appears.
            activity.startActivity(viewIntent)
        } catch (c: Throwable) {
            // No app can open the file
            Snackbar.make(activity.findViewById(android.R.id.content), R.string.mv_view_noapps,
                Snackbar.LENGTH_SHORT).show()
        }
    }
}

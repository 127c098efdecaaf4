/*
 * Reads two arguments, the parcelable array fileList and the string path, fills one of two layouts
 * chosen by the file count, and wraps it in an alert dialog whose only button, OK, just closes it.
 */
package com.torbelix.android.fragments.vault.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.torbelix.android.core.R
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.utils.PathUtil
import java.text.DateFormat

/**
 * Shows the details of the vault files given as arguments: for one file its name, place, size and
 * modification time; for several their count and total size, with the place they are in.
 */
class DetailsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        @Suppress("DEPRECATION")
        val files = args.getParcelableArray("fileList")!!.map { it as FileInfo }
        val themedContext = ContextThemeWrapper(requireContext(), com.torbelix.android.ui.R.style.TentaTheme_Dialog)
        val inflater = LayoutInflater.from(themedContext)
        // Only exactly one file takes the single layout; an empty list takes the multiple one and
        // shows 0 files totalling 0 bytes.
        val view = if (files.size == 1) {
            val file = files[0]
            inflater.inflate(R.layout.vault_details_single, null).apply {
                findViewById<TextView>(R.id.tv_name).text = file.name
                findViewById<TextView>(R.id.tv_size).text = Formatter.formatFileSize(themedContext, file.size)
                findViewById<TextView>(R.id.tv_lastmodified).text =
                    file.modificationTime?.let { DateFormat.getDateTimeInstance().format(it) }
            }
        } else {
            inflater.inflate(R.layout.vault_details_multiple, null).apply {
                findViewById<TextView>(R.id.tv_total_files).text = files.size.toString()
                // Sizes are summed before formatting, e.g. files of 1,500 and 2,500 bytes show one
                // total of 4,000 bytes in the device's size units.
                findViewById<TextView>(R.id.tv_total_size).text = Formatter.formatFileSize(themedContext, files.sumOf { it.size })
            }
        }
        // The place shown comes from the path argument, not from the files, and is localized for
        // display; a missing path throws.
        view.findViewById<TextView>(R.id.tv_path).text = PathUtil.localizePath(themedContext, args.getString("path")!!)
        return AlertDialog.Builder(themedContext)
            .setTitle(com.torbelix.android.R.string.vault_details_title)
            .setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}

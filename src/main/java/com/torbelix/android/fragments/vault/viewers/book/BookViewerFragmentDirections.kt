/*
 * Gives the book viewer screen the app-wide navigation actions of NavVaultDirections. Each
 * companion function forwards its arguments unchanged and returns the NavDirections it gets back.
 * Nothing is stored between calls.
 */
package com.torbelix.android.fragments.vault.viewers.book

import androidx.navigation.NavDirections
import com.torbelix.android.core.NavVaultDirections
import com.torbelix.android.fragments.vault.MediaListViewOptions
import com.torbelix.android.vault.fileinfo.FileInfo

class BookViewerFragmentDirections {
  companion object {
    /**
     * All three parameters default to null, so a call with no arguments forwards null for the
     * path, the request code and the picker message.
     */
    fun actionGlobalVaultMain(path: String? = null, requestCode: String? = null,
        pickerMessage: String? = null): NavDirections =
        NavVaultDirections.actionGlobalVaultMain(path, requestCode, pickerMessage)

    fun actionGlobalExoViewer(path: String): NavDirections =
        NavVaultDirections.actionGlobalExoViewer(path)

    fun actionGlobalPdfViewer(path: String): NavDirections =
        NavVaultDirections.actionGlobalPdfViewer(path)

    fun actionGlobalBookViewer(path: String): NavDirections =
        NavVaultDirections.actionGlobalBookViewer(path)

    fun actionGlobalImageViewer(path: String): NavDirections =
        NavVaultDirections.actionGlobalImageViewer(path)

    /**
     * Only the two button texts are optional and default to null, while the title and message must
     * always be given.
     */
    fun actionGlobalMessageDialog(title: String, message: String,
        positiveButtonText: String? = null, negativeButtonText: String? = null): NavDirections =
        NavVaultDirections.actionGlobalMessageDialog(title, message, positiveButtonText,
        negativeButtonText)

    /**
     * Only defaultValue may be left out, and the required requestCode is passed on exactly as
     * given.
     */
    fun actionGlobalInputDialog(title: String, hint: String, requestCode: String,
        defaultValue: String? = null): NavDirections =
        NavVaultDirections.actionGlobalInputDialog(title, hint, requestCode, defaultValue)

    /**
     * This wrapper passes the array reference itself onward rather than building a new array.
     */
    fun actionGlobalDetailsDialog(path: String, fileList: Array<FileInfo>): NavDirections =
        NavVaultDirections.actionGlobalDetailsDialog(path, fileList)

    /**
     * viewType is forwarded as a plain Int, with no range check at this level.
     */
    fun actionGlobalViewOptionsDialog(viewType: Int,
        viewOptions: MediaListViewOptions, requestCode: String): NavDirections =
        NavVaultDirections.actionGlobalViewOptionsDialog(viewType, viewOptions, requestCode)

    fun actionGlobalWarningDialog(requestCode: String, fileInfo: FileInfo): NavDirections =
        NavVaultDirections.actionGlobalWarningDialog(requestCode, fileInfo)
  }
}

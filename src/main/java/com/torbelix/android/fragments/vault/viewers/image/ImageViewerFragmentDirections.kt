/*
 * Both methods pass their arguments unchanged to the NavVaultDirections global actions of the same
 * name. One is an input dialog answered under requestCode, with defaultValue null unless given;
 * the other is a details dialog for a path and its files.
 */
package com.torbelix.android.fragments.vault.viewers.image

import androidx.navigation.NavDirections
import com.torbelix.android.core.NavVaultDirections
import com.torbelix.android.vault.fileinfo.FileInfo

/**
 * The global vault actions the image viewer takes, forwarded to NavVaultDirections.
 */
class ImageViewerFragmentDirections {
  companion object {
    fun actionGlobalInputDialog(title: String, hint: String, requestCode: String,
        defaultValue: String? = null): NavDirections =
        NavVaultDirections.actionGlobalInputDialog(title, hint, requestCode, defaultValue)

    fun actionGlobalDetailsDialog(path: String, fileList: Array<FileInfo>): NavDirections =
        NavVaultDirections.actionGlobalDetailsDialog(path, fileList)
  }
}

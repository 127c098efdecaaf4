/*
 * Each method passes its path unchanged to the NavVaultDirections global action of the same name
 * and returns that action. The download manager therefore reaches the image, book, PDF and
 * ExoPlayer viewers through one place.
 */
package com.torbelix.android.fragments.vault.downloads

import androidx.navigation.NavDirections
import com.torbelix.android.core.NavVaultDirections

/**
 * The viewers the download manager opens, forwarded to NavVaultDirections' global actions.
 */
class VaultDownloadManagerFragmentDirections {
  companion object {
    fun actionGlobalImageViewer(path: String): NavDirections = NavVaultDirections.actionGlobalImageViewer(path)

    fun actionGlobalBookViewer(path: String): NavDirections = NavVaultDirections.actionGlobalBookViewer(path)

    fun actionGlobalPdfViewer(path: String): NavDirections = NavVaultDirections.actionGlobalPdfViewer(path)

    fun actionGlobalExoViewer(path: String): NavDirections = NavVaultDirections.actionGlobalExoViewer(path)
  }
}

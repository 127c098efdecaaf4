package com.torbelix.android.fragments.vault

import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager

/**
 * Handles the callback from a Files Manager flow for recent files
 * @param callback the caller object
 */
internal class RecentFilesCallback(
  private val callback: FileManager.Callback<List<FileInfo>>
): FileManager.Callback<FileManager.RecentFiles> {
  override fun onSuccess(recentFiles: FileManager.RecentFiles?) {
    // A null result is dropped: neither onSuccess nor onFailure reaches the wrapped callback.
    recentFiles?.let { callback.onSuccess(it.topFiles) }
  }

  override fun onFailure() = callback.onFailure()
}

package com.torbelix.android.fragments.vault

import com.torbelix.android.ui.R
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager

/**
 * Based on delete result update the media list and shows the corresponding snack feedback
 * @param fragment the caller fragment to be able to access utility properties and functions
 * @param list the original delete list
 */
internal class DeleteSnackCallback(
  private val fragment: VaultMainFragment,
  private val list: List<FileInfo>
) : FileManager.Callback<List<FileInfo>> {
  override fun onSuccess(failedFiles: List<FileInfo>?) {
    // Null or empty failures mean every file was deleted, so the full request size is shown.
    if(failedFiles.isNullOrEmpty()) {
      fragment.showSnack(false, R.string.mv_delete_result, list.size)
    } else {
      // Failed files go back into the list view; skipped when the view is absent.
      fragment.mediaListView?.add(failedFiles)
      fragment.showSnack(false, R.string.mv_delete_fails, failedFiles.size)
    }
  }
  /**
   * On failure every requested file is reported as failed.
   */
  override fun onFailure() = fragment.showSnack(false, R.string.mv_delete_fails, list.size)
}

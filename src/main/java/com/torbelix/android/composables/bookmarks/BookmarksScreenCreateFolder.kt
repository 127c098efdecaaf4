/*
 * Creates a folder from the dialog's name under the selected bookmark, then closes the dialog and
 * clears the selection.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.torbelix.android.repo.main.BookmarkViewModel
import com.torbelix.android.repo.main.models.BookmarkModel

internal fun createFolderFromDialog(
  viewModel: BookmarkViewModel,
  selectedBookmark: State<BookmarkModel?>,
  showFolderDialog: MutableState<Boolean>,
  folderName: String
) {
  viewModel.createFolder(folderName = folderName, folder = selectedBookmark.value)
  showFolderDialog.value = false
  viewModel.setSelectedBookmark(null)
}

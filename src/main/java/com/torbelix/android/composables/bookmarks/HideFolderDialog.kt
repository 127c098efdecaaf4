/*
 * Hides the folder dialog by setting its caller-owned visibility flag to false.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.runtime.MutableState

internal fun hideFolderDialog(showFolderDialog: MutableState<Boolean>) {
  showFolderDialog.value = false
}

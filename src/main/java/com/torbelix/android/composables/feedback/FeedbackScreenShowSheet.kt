/*
 * Opens the modal bottom sheet; it suspends, so call it from a coroutine.
 */
package com.torbelix.android.composables.feedback

import androidx.compose.material.ModalBottomSheetState

private suspend fun showFeedbackSheet(sheetState: ModalBottomSheetState) {
  sheetState.show()
}

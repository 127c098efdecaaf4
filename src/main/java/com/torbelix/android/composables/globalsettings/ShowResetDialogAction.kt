/*
 * Tap action that sets the caller-owned showResetDialog state to true.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.runtime.MutableState

class ShowResetDialogAction(private val showResetDialog: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    showResetDialog.value = true
  }
}

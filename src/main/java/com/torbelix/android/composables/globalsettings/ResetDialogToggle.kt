package com.torbelix.android.composables.globalsettings

import androidx.compose.runtime.MutableState

/** The reset row's click: flips the dialog's visibility, so a click on the row while hidden shows it. */
class ResetDialogToggle(private val showResetDialog: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    showResetDialog.value = !showResetDialog.value
  }
}

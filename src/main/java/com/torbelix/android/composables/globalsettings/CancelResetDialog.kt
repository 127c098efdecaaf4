/*
 * Flips the reset dialog's visibility flag. ResetTentaDialogItem uses it as the negative-button
 * handler.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.runtime.MutableState

class CancelResetDialog(private val showResetDialog: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    showResetDialog.value = !showResetDialog.value
  }
}

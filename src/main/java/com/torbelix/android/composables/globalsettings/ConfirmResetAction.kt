/*
 * Clears the dialog flag before running resetAction, so the dialog stays hidden even if the reset
 * throws.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.runtime.MutableState

class ConfirmResetAction(
    private val resetAction: () -> Unit,
    private val showResetDialog: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    showResetDialog.value = false
    resetAction.invoke()
  }
}

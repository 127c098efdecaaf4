/*
 * Shows the reset confirmation dialog as a lazy-list item and wires its three outcomes to handlers
 * that all work on showResetDialog. Dismissing or cancelling flips the flag. Confirming clears the
 * flag and then runs resetAction.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.globalsettings.securityanddatasettings.ResetAlertDialog
import com.torbelix.android.ui.R

class ResetTentaDialogItem(
    private val showResetDialog: MutableState<Boolean>,
    private val resetAction: () -> Unit
) :
    @Composable (LazyItemScope) -> Unit {

  @OptIn(ExperimentalComposeUiApi::class)

  @Composable
  override fun invoke(scope: LazyItemScope) {
    ResetAlertDialog(
        title = stringResource(R.string.dlg_title_reset_tenta),
        message = stringResource(R.string.dlg_body_reset_tenta),
        positiveText = stringResource(R.string.okay),
        negativeText = stringResource(R.string.btn_cancel),
        onDismiss = remember(showResetDialog) { DismissResetDialog(showResetDialog) },
        onNegativeClick = remember(showResetDialog) { CancelResetDialog(showResetDialog) },
        onPositiveClick =
            remember(showResetDialog, resetAction) { ConfirmResetAction(resetAction, showResetDialog) }
    )
  }
}

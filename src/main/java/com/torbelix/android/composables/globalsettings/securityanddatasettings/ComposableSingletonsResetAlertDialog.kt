/*
 * A parameterless composable shows ResetAlertDialog with its title, body and button labels read
 * from string resources. Every click and dismiss handler is empty, so the dialog draws but never
 * acts on a choice.
 */
package com.torbelix.android.composables.globalsettings.securityanddatasettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R

/**
 * The opt-in lets this lambda call Compose UI APIs marked experimental.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal val previewDialog: @Composable () -> Unit = {
    ResetAlertDialog(
        title = stringResource(R.string.dlg_title_reset_tenta),
        message = stringResource(R.string.dlg_body_reset_tenta),
        positiveText = stringResource(R.string.okay),
        negativeText = stringResource(R.string.btn_cancel),
        onNegativeClick = {},
        onPositiveClick = {},
        onDismiss = {},
    )
}

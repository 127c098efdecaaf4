package com.torbelix.android.composables.globalsettings.securityanddatasettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R

/**
 * Every callback is empty, so confirming, cancelling or dismissing this dialog changes nothing.
 */
internal val lambda1: @Composable () -> Unit = {
    ResetAlertDialog(
        title = stringResource(R.string.dlg_title_reset_tenta),
        description = stringResource(R.string.dlg_body_reset_tenta),
        buttonConfirmText = stringResource(R.string.okay),
        buttonCloseText = stringResource(R.string.btn_cancel),
        onClose = {},
        onReset = {},
        onDismiss = {},
    )
}

package com.torbelix.android.fragments.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.passwordmanager.ChooseAccountDialog
import com.torbelix.android.composables.passwordmanager.PmOptionMessageDialog
import com.torbelix.android.ui.R
import com.torbelix.xwalk.refactor.XWalkTouchToFillCredential

/** The web view's save or update password prompt over the page: dismissing it counts as the negative answer. */
@Composable
fun PasswordOptionSheet(title: Int, description: Int, onNegativeClick: () -> Unit, onPositiveClick: () -> Unit) {
    PmOptionMessageDialog(
        title = stringResource(title),
        message = stringResource(description),
        positiveBtnText = stringResource(R.string.save),
        onPositiveClick = onPositiveClick,
        onNegativeClick = onNegativeClick,
        onDismiss = onNegativeClick
    )
}

/** The saved logins offered to fill the page's form: a chosen row is handed on as its credential. */
@Composable
fun ChooseAccountSheet(
    credentials: List<XWalkTouchToFillCredential>,
    onCredentialSelected: (XWalkTouchToFillCredential) -> Unit,
    onDismiss: () -> Unit
) {
    ChooseAccountDialog(credentials, { index -> onCredentialSelected(credentials[index]) }, onDismiss)
}

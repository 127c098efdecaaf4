/*
 * Renders ManagePasswordDeleteDialog and passes three empty lambdas as its callbacks, so they do
 * nothing.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ManagePasswordDeleteDialogDefault() {
    ManagePasswordDeleteDialog({}, {}, {})
}

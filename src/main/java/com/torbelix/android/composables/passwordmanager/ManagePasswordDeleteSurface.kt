/*
 * Places ManagePasswordDeleteDialog, given three empty lambdas as callbacks, inside a Surface
 * whose color is the theme background.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import com.torbelix.android.ui.theme.ASBTheme

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ManagePasswordDeleteSurface() {
    Surface(color = ASBTheme.colors.background) {
        ManagePasswordDeleteDialog({}, {}, {})
    }
}

package com.torbelix.android.composables.passwordmanager

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun ManagePasswordDeleteSurface() {
    // Puts the theme background behind the dialog; all callbacks are no-ops.
    Surface(color = ASBTheme.colors.background) {
        ManagePasswordDeleteDialog({}, {}, {})
    }
}

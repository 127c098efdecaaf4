/*
 * Holds two preview lambdas: one shows ThankYouScreen with no-op callbacks, and the other wraps
 * that lambda in a full-width Surface on the theme background.
 */
package com.torbelix.android.composables.thankyou

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torbelix.android.ui.theme.ASBTheme

internal val thankYouPreviewContent = @Composable {
    ThankYouScreen(
        onStartBrowsing = { },
        onContactUs = { }
    )
}

/**
 * Declared after thankYouPreviewContent because top-level properties initialize in file order and
 * this reads it.
 */
internal val thankYouPreviewSurface = @Composable {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = ASBTheme.colors.background,
        content = thankYouPreviewContent
    )
}

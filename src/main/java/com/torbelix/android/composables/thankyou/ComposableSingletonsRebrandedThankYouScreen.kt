package com.torbelix.android.composables.thankyou

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torbelix.android.ui.theme.ASBTheme

internal val rebrandedThankYouPreviewContent = @Composable {
    RebrandedThankYouScreen(
        onStartBrowsing = { },
        onContactUs = { },
        onLinkPressed = { }
    )
}

/**
 * Must stay below rebrandedThankYouPreviewContent: top-level properties initialize in file order, so
 * moving it up passes a null content.
 */
internal val rebrandedThankYouPreviewSurface = @Composable {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = ASBTheme.colors.background,
        content = rebrandedThankYouPreviewContent
    )
}

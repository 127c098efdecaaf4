/*
 * Stores two AppBar lambdas: a preview with sample text, and an empty RowScope actions slot.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext

internal object ComposableSingletonsAppBarKt {
    /**
     * Builds a new ComposeView from the current LocalContext each time this lambda runs.
     */
    internal val previewContent: @Composable () -> Unit =
        {
            AppBar(Modifier, "Text", true, ComposeView(LocalContext.current))
        }

    internal val emptyActions: @Composable RowScope.() -> Unit =
        { }
}

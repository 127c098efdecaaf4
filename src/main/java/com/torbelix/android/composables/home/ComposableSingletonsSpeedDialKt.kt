/*
 * Provides three RowScope text labels for the speed dial shortcut menu: sponsored, edit and
 * remove. Each is built once as a lambda and drawn in onSurface with no padding.
 */
package com.torbelix.android.composables.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

object ComposableSingletonsSpeedDialKt {
    /**
     * The string is read during composition, so a locale change shows new text on the next
     * recomposition.
     */
    @Suppress("TestFunctionName", "FunctionName")
    internal val sponsoredShortcutLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.sponsored_shortcut),
            color = ASBTheme.colors.onSurface,
        )
    }

    @Suppress("TestFunctionName", "FunctionName")
    internal val editShortcutLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.edit_shortcut),
            color = ASBTheme.colors.onSurface,
        )
    }

    /**
     * Uses the same bm_remove string as the statistics menu's removeLabel but without its padding,
     * so the two labels differ in spacing.
     */
    @Suppress("TestFunctionName", "FunctionName")
    internal val removeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.bm_remove),
            color = ASBTheme.colors.onSurface,
        )
    }
}

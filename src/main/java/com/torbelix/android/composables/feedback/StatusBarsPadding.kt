/*
 * Modifier helper that adds top padding equal to the status bar insets from Accompanist and leaves
 * the other sides unpadded, so content starts below the status bar.
 */
package com.torbelix.android.composables.feedback

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

internal object StatusBarsPadding {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier = modifier.padding(
        rememberInsetsPaddingValues(
            LocalWindowInsets.current.statusBars,
            applyTop = true
        )
    )
}

/*
 * Modifier helper that pads content by the combined IME and navigation bar insets from
 * Accompanist, so content stays clear of both the keyboard and the navigation bar.
 */
package com.torbelix.android.composables.feedback

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.insets.derivedWindowInsetsTypeOf

/** Pads by the combined IME and navigation bar insets. */
internal object NavigationBarsWithImePadding {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val ime = LocalWindowInsets.current.ime
        val navigationBars = LocalWindowInsets.current.navigationBars
        // Keyed on both inset sources, so the combined type is rebuilt only when either of them
        // changes.
        val insets = remember(ime, navigationBars) {
            derivedWindowInsetsTypeOf(ime, navigationBars)
        }

        // Top is left out, so only start, end and bottom follow the insets and the top padding
        // stays zero.
        return modifier.padding(
            rememberInsetsPaddingValues(
                insets,
                applyEnd = true,
                applyStart = true,
                applyBottom = true,
            )
        )
    }
}

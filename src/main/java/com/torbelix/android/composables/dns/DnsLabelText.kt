/*
 * Renders a label in the theme's disabled-on-background color, applying the caller's style only
 * when the label is a title.
 */
package com.torbelix.android.composables.dns

import androidx.compose.material.Text as MaterialText
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

import com.torbelix.android.ui.theme.ASBTheme

@Composable
internal fun DnsLabelText(isTitle: Boolean, label: String, labelStyle: TextStyle) {
    // Non-title labels ignore labelStyle and keep Text's default style.
    if (!isTitle) {
        MaterialText(
            text = label,
            color = ASBTheme.colors.onBackgroundDisabled,
        )
    } else {
        MaterialText(
            text = label,
            color = ASBTheme.colors.onBackgroundDisabled,
            style = labelStyle,
        )
    }
}

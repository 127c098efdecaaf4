/*
 * Renders a title as themed caption text that is marked as an assertive live region for
 * accessibility.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.pinCodeType

@Composable
fun PinTitle(modifier: Modifier, text: String) {
    Text(
        text = text,
        modifier = modifier.semantics {
            // Assertive mode asks screen readers to interrupt current speech and announce the new
            // title when its text changes.
            liveRegion = LiveRegionMode.Assertive
        },
        color = ASBTheme.colors.onSurface,
        style = pinCodeType.caption,
    )
}

/*
 * Draws an icon button that calls onBackPress when clicked and shows PinCodeBackIcon as its
 * content.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PinCodeBackButton(
        private val appbar: ConstrainedLayoutReference,
        private val onBackPress: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        IconButton(
                onClick = onBackPress,
                modifier = Modifier.testTag("${appbar}_button"),
                content = { PinCodeBackIcon() }
        )
    }
}

/*
 * Shows the set_pin_passcode string in the theme's onSurface colour, with 0.5 sp letter spacing.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

internal class PinCodeTitle(
        private val appbar: ConstrainedLayoutReference) {

    @Composable
    operator fun invoke() {
        Text(
                text = stringResource(id = R.string.set_pin_passcode),
                modifier = Modifier.testTag("${appbar}_text"),
                color = ASBTheme.colors.onSurface,
                letterSpacing = 0.5.sp
        )
    }
}

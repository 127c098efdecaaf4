/*
 * Draws a Material Button with the same brand and disabled colours as RoundedButton but without a
 * border, placing the caller's text inside with optional vertical padding. The caller supplies the
 * shape and the click handler. When enabled is false, the button ignores clicks and shows the
 * disabled colours.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.onboardingType

@Composable
fun RoundedButtonDefault(
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        text: String,
        textPadding: Dp = 0.dp,
        shape: RoundedCornerShape,
        style: TextStyle = onboardingType.button,
        onClick: () -> Unit
) {

    // When disabled, the fill uses onBackgroundDisabled and the text uses onSurfaceSecondary,
    // instead of faded brand colours.
    val buttonColors = ButtonDefaults.buttonColors(
            backgroundColor = ASBTheme.colors.brand,
            contentColor = ASBTheme.colors.onBrand,
            disabledBackgroundColor = ASBTheme.colors.onBackgroundDisabled,
            disabledContentColor = ASBTheme.colors.onSurfaceSecondary
    )

    // No border argument is passed, so the Button's default of no border applies.
    Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            shape = shape,
            colors = buttonColors
    ) {
        Text(
                modifier = Modifier.padding(vertical = textPadding),
                text = text,
                style = style
        )
    }
}

/*
 * Draws a Material Button filled with the theme's brand colour and outlined by a stroke in the
 * onBrand colour, with the caller's text inside. The caller supplies the shape and the click
 * handler. When enabled is false, the fill and the text switch to the theme's disabled colours.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.onboardingType

@Composable
fun RoundedButton(
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        text: String,
        textPadding: Dp = 0.dp,
        shape: RoundedCornerShape,
        style: TextStyle = onboardingType.button,
        onClick: () -> Unit
) {
    // The width is read from a dimension resource during composition, so it follows the device's
    // configuration qualifiers.
    val borderWith = dimensionResource(id = R.dimen.at_button_border)
    // The border shares onBrand with the text and is not swapped for a disabled colour.
    val borderStroke = BorderStroke(borderWith, ASBTheme.colors.onBrand)
    val buttonColors = ButtonDefaults.buttonColors(
            backgroundColor = ASBTheme.colors.brand,
            contentColor = ASBTheme.colors.onBrand,
            disabledBackgroundColor = ASBTheme.colors.onBackgroundDisabled,
            disabledContentColor = ASBTheme.colors.onSurfaceSecondary
    )

    Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            shape = shape,
            border = borderStroke,
            colors = buttonColors
    ) {
        // textPadding adds space only above and below the text, while horizontal spacing comes
        // from the Button's own content padding.
        Text(
                modifier = Modifier.padding(vertical = textPadding),
                text = text,
                style = style
        )
    }
}

/*
 * Wraps a Material Button around one Text label and passes the caller's colors, elevation, weight
 * and style straight through. A preview composable renders it with theme brand colors and a
 * purchase string resource.
 */
package com.torbelix.android.composables.commons.cardupsell

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * The click handler is empty, so tapping the button in the preview does nothing.
 */
@Composable
@Preview
fun ButtonUpsellPreview() {
    UpsellButton(
        btnBackgroundColor = ButtonDefaults.buttonColors(
            backgroundColor = ASBTheme.colors.brand
        ),
        text = stringResource(R.string.pro_button_purchase),
        textColor = ASBTheme.colors.onBrand,
        onClick = { }
    )
}
/**
 * A null btnElevation gives the button no elevation. The non-null fontWeight default of SemiBold
 * overrides any weight set in textStyle; pass null to keep the style's own weight.
 */
@Composable
fun UpsellButton(
    modifier: Modifier = Modifier,
    btnBackgroundColor: ButtonColors,
    btnElevation: ButtonElevation? = ButtonDefaults.elevation(),
    text: String,
    textColor: Color,
    fontWeight: FontWeight? = FontWeight.SemiBold,
    textStyle: TextStyle = TextStyle(),
    onClick: () -> Unit
) {
    androidx.compose.material.Button(
        modifier = modifier,
        onClick = onClick,
        elevation = btnElevation,
        colors = btnBackgroundColor) {
        // The explicit textColor overrides the content color that btnBackgroundColor would
        // otherwise give the label.
        androidx.compose.material.Text(
            text = text,
            color = textColor,
            fontWeight = fontWeight,
            style = textStyle
        )
    }
}

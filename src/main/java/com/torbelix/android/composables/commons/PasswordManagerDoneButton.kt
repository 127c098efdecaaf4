/*
 * Renders a rounded, outlined, brand-filled Material button with a single text label, taking its
 * shape and spacing sizes from dimension resources and its colors from the ASBTheme palette.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.managePasswordType
import com.torbelix.android.ui.R

/**
 * Only text and onClick are required; onClick goes to Button unchanged, so the caller decides what
 * a tap does, while style and textColor default to the password-screen button type and the
 * on-brand color.
 */
@Composable
fun PasswordManagerDoneButton(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = managePasswordType.button,
    textColor: Color = ASBTheme.colors.onBrand,
    onClick: () -> Unit
) {
    // Corner radius and border width come from dimension resources; the border is drawn in
    // onBackground around the brand-colored fill.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(
            dimensionResource(id = R.dimen.at_settings_btn_radius)
        ),
        border = BorderStroke(
            dimensionResource(id = R.dimen.at_settings_btn_border),
            ASBTheme.colors.onBackground
        ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ASBTheme.colors.brand
        )
    ) {
        // Setting color explicitly overrides the content color buttonColors derives from the brand
        // background, so textColor alone sets the label color. This padding adds to the Button's
        // own content padding.
        Text(
            text = text,
            modifier = Modifier.padding(
                horizontal = dimensionResource(id = R.dimen.manage_pass_done_button_hpadding),
                vertical = dimensionResource(id = R.dimen.manage_pass_done_button_vpadding)
            ),
            color = textColor,
            style = style
        )
    }
}

/*
 * Renders the splash screen's continue button: a Material button filled with the theme's brand
 * color and given rounded corners from a dimension resource. Its label is the given text,
 * uppercased and drawn with SplashText. Each click calls the supplied callback, and the button
 * only accepts clicks while clickable is true.
 */
package com.torbelix.android.composables.splash

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.splashScreenType
import java.util.Locale

@Composable
fun SplashContinueButton(
    modifier: Modifier = Modifier,
    clickable: Boolean,
    text: String = stringResource(
        id = R.string.splash_button
    ),
    letsGoBtnClicked: () -> Unit
) {
    val shape = RoundedCornerShape(dimensionResource(id = R.dimen.norton_splash_continue_btn_corner))
    val colors = ButtonDefaults.buttonColors(backgroundColor = ASBTheme.colors.brand)
    // The click lambda calls letsGoBtnClicked with no arguments, and enabled follows clickable
    // directly, so the button's disabled look comes from ButtonDefaults.
    Button(
        onClick = { letsGoBtnClicked() },
        modifier = Modifier.testTag("splash-continue-button"),
        enabled = clickable,
        shape = shape,
        colors = colors
    ) {
        // The label's semantics are replaced by a lone test tag, so tests can find the text node
        // apart from the button's own tag. Locale.ROOT keeps the uppercasing the same on every
        // device language, so a Turkish locale does not turn "i" into a dotted capital.
        SplashText(
            modifier = Modifier
                .padding(
                    vertical = dimensionResource(
                        id = R.dimen.norton_splash_continue_btn_txt_vertical_padding
                    )
                )
                .clearAndSetSemantics {
                    testTag = "splash-continue-text"
                },
            text = text.uppercase(Locale.ROOT),
            style = splashScreenType.body1,
            color = ASBTheme.colors.onBrand
        )
    }
}

@Composable
@Preview
fun SplashContinueButtonPreview() {
    // The preview relies on the default string resource for the label and passes a click callback
    // that does nothing.
    Surface(color = ASBTheme.colors.background) { SplashContinueButton(clickable = true) {} }
}

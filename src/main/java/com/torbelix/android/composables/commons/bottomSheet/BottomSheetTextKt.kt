/*
 * Draws a bottom-sheet label that fills the available width and centres its text, with four
 * separately set paddings. A preview shows it inside the app theme on a background surface.
 */
package com.torbelix.android.composables.commons.bottomSheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.bottomSheetInitType

/**
 * Composable component for labels in the bottom dialog sheet, all having a fill
 * width regardless of text length and centered.
 */
@Composable
fun BottomSheetText(
    text: String,
    paddingTop: Dp = dimensionResource(id = R.dimen.splash_no_padding),
    paddingBottom: Dp = dimensionResource(id = R.dimen.splash_no_padding),
    paddingStart: Dp = dimensionResource(id = R.dimen.splash_no_padding),
    paddingEnd: Dp = dimensionResource(id = R.dimen.splash_no_padding),
    modifier: Modifier,
    style: TextStyle,
    color: Color
) {
    // The caller's modifier runs first, then padding, then fillMaxWidth. The text box therefore
    // spans the full width minus the start and end padding, and the centring happens within that
    // box.
    Text(
        text,
        modifier
            .padding(start = paddingStart, top = paddingTop,
                     end = paddingEnd, bottom = paddingBottom)
            .fillMaxWidth(),
        color = color,
        textAlign = TextAlign.Center,
        style = style
    )
}

/**
 * Preview for design tooling only, using sample text and the init type style.
 */
@Composable
@Preview
fun PreviewBottomSheetText() {
    ASBTheme {
        // The Surface paints the theme background, so onBackground text appears against its
        // intended backdrop.
        Surface(color = ASBTheme.colors.background) {
            // The modifier, style and color parameters have no defaults, so they must be passed
            // here. The omitted paddings take the dimension resource.
            BottomSheetText(
                text = "Initializing", modifier = Modifier,
                style = bottomSheetInitType.body1, color = ASBTheme.colors.onBackground
            )
        }
    }
}

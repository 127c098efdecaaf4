/*
 * Draws splash text with a required style and color, centered by default, padded on each side and
 * stretched to full width. Each padding defaults to the splash_no_padding dimension resource.
 */
package com.torbelix.android.composables.splash

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.torbelix.android.ui.R

/**
 * The padding defaults are resolved through dimensionResource during composition; text, style and
 * color have no defaults and must always be passed.
 */
@Composable
fun SplashText(modifier: Modifier = Modifier,
                       text: String,
                       paddingTop: Dp = dimensionResource(id = R.dimen.splash_no_padding),
                       paddingBottom: Dp = dimensionResource(id = R.dimen.splash_no_padding),
                       paddingStart: Dp = dimensionResource(id = R.dimen.splash_no_padding),
                       paddingEnd: Dp = dimensionResource(id = R.dimen.splash_no_padding),
                       textAlign: TextAlign = TextAlign.Center,
                       style: TextStyle,
                       color: Color) {
    // The caller's modifier comes first and the padding comes before fillMaxWidth, so the whole
    // block still spans the available width while the text area shrinks by start and end padding,
    // and textAlign centers within that narrower area.
    Text(
        text = text,
        modifier = modifier
            .padding(
                top = paddingTop,
                bottom = paddingBottom,
                start = paddingStart,
                end = paddingEnd,
            )
            .fillMaxWidth(),
        color = color,
        textAlign = textAlign,
        style = style
    )
}

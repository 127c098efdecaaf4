/*
 * Draws the app logo drawable as a purely decorative image sized and padded by the caller, plus a
 * preview that shows a Surface filled with the theme background.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.R

/**
 * Padding is applied before width and height, so the space taken grows by the padding: width 100dp
 * with 8dp start and end takes 116dp. With the 0.dp defaults the image has zero size, so callers
 * must pass both dimensions.
 */
@Composable
fun Logo(
    modifier: Modifier = Modifier,
    width: Dp = 0.dp,
    height: Dp = 0.dp,
    paddingTop: Dp = 0.dp,
    paddingBottom: Dp = 0.dp,
    paddingStart: Dp = 0.dp,
    paddingEnd: Dp = 0.dp,
) {
    // The null description and the emptied semantics keep screen readers from announcing the logo.
    Image(
        painter = painterResource(id = R.drawable.ic_logo),
        contentDescription = null,
        modifier = modifier
            .padding(
                start = paddingStart,
                top = paddingTop,
                end = paddingEnd,
                bottom = paddingBottom
            )
            .width(width)
            .height(height)
            .clearAndSetSemantics { }
    )
}

/**
 * The preview holds only an empty Surface filled with the theme background color.
 */
@Preview
@Composable
fun MyFirstPreview() {
    Surface(
        modifier = Modifier.background(color = ASBTheme.colors.background),
        content = { }
    )
}

/*
 * Renders a string resource as a section header: a theme-styled Text with per-side padding from
 * dimension resources, marked as an accessibility heading.
 */
package com.torbelix.android.composables.commons

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.settingsType

/**
 * Only text is required; by default the gs_header_padding dimension pads top and start and
 * widget_padding_none pads bottom and end, and any side can be overridden.
 */
@Composable
fun GlobalHeader(
    modifier: Modifier = Modifier,
    @StringRes text: Int,
    style: TextStyle = settingsType.subtitle2,
    color: Color = ASBTheme.colors.onBackgroundSecondary,
    paddingTop: Dp = dimensionResource(R.dimen.gs_header_padding),
    paddingBottom: Dp = dimensionResource(R.dimen.widget_padding_none),
    paddingStart: Dp = dimensionResource(R.dimen.gs_header_padding),
    paddingEnd: Dp = dimensionResource(R.dimen.widget_padding_none),
) {
    // The caller's modifier comes before this padding, so padding it adds sits outside these
    // values.
    Text(
        text = stringResource(text),
        modifier = modifier
            .padding(
                start = paddingStart,
                end = paddingEnd,
                top = paddingTop,
                bottom = paddingBottom,
            )
            .semantics {
                // Lets screen readers announce and navigate to this text as a heading rather than
                // plain text.
                heading()
            },
        color = color,
        style = style,
    )
}

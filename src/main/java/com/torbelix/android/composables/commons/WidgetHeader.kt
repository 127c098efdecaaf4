/*
 * Shows a string resource as a header in the theme's accent colour at 16sp. Each side's padding
 * can be set separately, and all four default to the same gs_header_padding dimension.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun WidgetHeader(text: Int, paddingStart: Dp = dimensionResource(id = com.torbelix.android.ui.R.dimen.gs_header_padding), paddingEnd: Dp = dimensionResource(id = com.torbelix.android.ui.R.dimen.gs_header_padding), paddingTop: Dp = dimensionResource(id = com.torbelix.android.ui.R.dimen.gs_header_padding), paddingBottom: Dp = dimensionResource(id = com.torbelix.android.ui.R.dimen.gs_header_padding)) {
    // text is a string resource id, not literal text. It is resolved here, so an id that is not a
    // string resource fails at this call.
    Text(text = stringResource(id = text),
            modifier = Modifier.padding(start = paddingStart, top = paddingTop, end = paddingEnd, bottom = paddingBottom),
            color = ASBTheme.colors.accent, style = TextStyle(fontSize = 16.sp))
}

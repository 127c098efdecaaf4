/*
 * Renders a small "pro" caption tag in the theme's accent colour, sized to its text plus padding.
 * Only the top-end and bottom-start corners are rounded, and a preview shows it inside ASBTheme.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.securityScanType

/**
 * Preview draws the label inside ASBTheme, the theme object whose colours the label reads.
 */
@Preview
@Composable
fun PreviewProLabel() {
    ASBTheme {
        ProLabel()
    }
}

@Composable
fun ProLabel(modifier: Modifier = Modifier) {
    // The caller's modifier comes first. Background is applied before padding, so the accent fill
    // and its rounded shape also cover the padded area around the text.
    Text(
        text = stringResource(R.string.pro),
        modifier = modifier
            .wrapContentSize()
            .background(
                color = ASBTheme.colors.accent,
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = dimensionResource(R.dimen.scan_item_corner_radius),
                    bottomEnd = 0.dp,
                    bottomStart = dimensionResource(R.dimen.scan_item_corner_radius)
                )
            )
            .padding(all = dimensionResource(R.dimen.card_component_margin)),
        color = ASBTheme.colors.onAccent,
        style = securityScanType.caption
    )
}

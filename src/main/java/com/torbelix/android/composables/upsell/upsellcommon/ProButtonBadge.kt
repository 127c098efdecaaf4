/*
 * Draws a one-line, bold, centred label on a rounded pill in the theme's attention colours, with
 * its height, corner radius and padding all taken from dimension resources.
 */
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * The caller's modifier is applied first, so it is the outermost part of the chain and cannot
 * override the fixed badge height set after it.
 */
@Composable
fun ProButtonBadge(modifier: Modifier = Modifier,
                   text: String) {
    // The background comes before the padding in the chain, so the rounded colour fills the padded
    // area too. With maxLines set to 1 and Ellipsis overflow, text that does not fit is cut short
    // and ends in an ellipsis.
    Text(
        text = text,
        modifier = modifier
            .height(dimensionResource(R.dimen.pro_upsell_badge_height))
            .background(
                color = ASBTheme.colors.attention,
                shape = RoundedCornerShape(dimensionResource(R.dimen.pro_upsell_corner_radius))
            )
            .padding(
                horizontal = dimensionResource(R.dimen.pro_upsell_badge_horizontal_padding),
                vertical = dimensionResource(R.dimen.pro_content_padding_micro)
            ),
        color = ASBTheme.colors.onAttention,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/*
 * Draws a drawable resource as a decorative image pushed down by the pro_content_padding_large top
 * padding, plus a preview that renders it inside MaterialTheme.
 */
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.torbelix.android.ui.R

@Composable
fun BenefitIcon(modifier: Modifier, @DrawableRes id: Int) {
    // The top padding is appended after everything already in the caller's modifier, so it sits
    // inside any size or padding set earlier in that chain.
    val imageModifier = modifier
        .padding(
            top = dimensionResource(id = R.dimen.pro_content_padding_large)
        )

    Image(
        painter = painterResource(id = id),
        contentDescription = null,
        modifier = imageModifier
    )
}

@Preview
@Composable
fun PreviewBenefitIcon() {
    MaterialTheme {
        BenefitIcon(Modifier, R.drawable.network)
    }
}

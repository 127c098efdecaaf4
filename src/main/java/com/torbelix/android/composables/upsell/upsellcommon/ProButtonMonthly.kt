/*
 * Renders an outlined button with a bold label that calls the caller's purchase callback with the
 * monthly billing period when tapped. It reads the current configuration to detect landscape
 * orientation. In landscape it uses smaller resource values for the top padding and the height,
 * and the height argument is ignored. The button is wrapped in a composition local that supplies a
 * ripple theme from the app theme, so its press feedback follows that theme.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torbelix.android.components.upsell.BillingPeriod
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme

/**
 * The height parameter only applies in portrait. In landscape the small-height resource always
 * replaces it, even when the caller passes a value.
 */
@Composable
fun ProButtonMonthly(modifier: Modifier = Modifier,
                     height: Dp = dimensionResource(id = R.dimen.pro_upsell_btn_height_large),
                     monthlyButtonText: String,
                     onPurchaseBtn: (BillingPeriod) -> Unit) {
    // LocalConfiguration.current is read on every composition, so a rotation triggers
    // recomposition and switches the padding and height values.
    val landScapeOrientation =
        checkLandscapeOrientation(configuration = LocalConfiguration.current)

    // The ripple theme is provided only inside this block, so it affects this button alone. In the
    // modifier chain, padding comes before height, so the padding is added outside the fixed
    // height. For example, in portrait the total height is the monthly content padding plus the
    // large button height, with no bottom padding.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        // define parent button click
        OutlinedButton(
            onClick = { onPurchaseBtn(BillingPeriod.MONTH) },
            modifier = modifier
                .background(color = ASBTheme.colors.background)
                .padding(
                    start = dimensionResource(id = R.dimen.pro_content_padding),
                    top = if (landScapeOrientation) dimensionResource(id = R.dimen.pro_upsell_no_padding) else dimensionResource(R.dimen.pro_upsell_btn_monthly_content_padding),
                    end = dimensionResource(id = R.dimen.pro_content_padding),
                    bottom = 0.dp
                )
                .height(height = if (landScapeOrientation) dimensionResource(id = R.dimen.pro_upsell_btn_height_small) else height),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.pro_upsell_corner_radius)),
            border = BorderStroke(
                width = dimensionResource(id = R.dimen.pro_upsell_btn_monthly_border_stroke),
                color = ASBTheme.colors.accent
            ),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = ASBTheme.colors.background
            )


        ) {
            // The label uses the onBackground colour because the button fill, set both in the
            // modifier and in the button colours, is the theme background.
            Text(
                text = monthlyButtonText,
                color = ASBTheme.colors.onBackground,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

}

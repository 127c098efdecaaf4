/*
 * Renders one feature row of an upsell screen: a decorative icon, a bold title and a subtitle in
 * the secondary text colour, placed with ConstraintLayout. The arrangement depends on orientation.
 * In portrait, the title and subtitle stack to the right of the icon. In landscape, the title is
 * centred beside the icon and the subtitle runs full width below it. The caller supplies the
 * modifier and the drawable and string resource ids.
 */
package com.torbelix.android.composables.upsell.upsellv4

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun UpsellV4SecondScreenFeature(modifier: Modifier, @DrawableRes painterResource: Int, @StringRes titleResource: Int, @StringRes subtitleResource: Int) {
    // Reading the configuration here means a rotation recomposes this row, so the icon size and
    // every constraint below switch together.
    val isLandscape = checkLandscapeOrientation(LocalConfiguration.current)
    ConstraintLayout(modifier = modifier.fillMaxWidth()) {
        // The three references tie the composables to each other inside the layout.
        val (icon, title, subtitle) = createRefs()

        Image(
            painter = painterResource(painterResource),
            contentDescription = null,
            modifier = Modifier
                .size(if (isLandscape) dimensionResource(R.dimen.icon_size_large) else dimensionResource(R.dimen.icon_size_large_padded))
                .padding(vertical = dimensionResource(R.dimen.pro_content_padding_small))
                .constrainAs(icon) {
                    // The icon is pinned to the top-start corner, and both texts are positioned
                    // relative to it.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
        )
        Text(
            text = stringResource(titleResource),
            modifier = Modifier
                .padding(dimensionResource(R.dimen.pro_content_padding_small))
                .constrainAs(title) {
                    start.linkTo(icon.end)
                    end.linkTo(parent.end)
                    // Linking top and bottom to the icon centres the title vertically against it
                    // in landscape. In portrait only the top is linked, so the title starts level
                    // with the icon.
                    if (isLandscape) {
                        top.linkTo(icon.top)
                        bottom.linkTo(icon.bottom)
                    } else {
                        top.linkTo(icon.top)
                    }
                    // The width stretches from the icon's end to the parent's end, so long titles
                    // wrap instead of running past the edge.
                    width = Dimension.fillToConstraints
                },
            color = ASBTheme.colors.onBackground,
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp
        )
        Text(
            text = stringResource(subtitleResource),
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.pro_content_padding_small))
                .constrainAs(subtitle) {
                    // In landscape the subtitle starts at the parent edge beneath the icon, so it
                    // uses the whole row width.
                    start.linkTo(if (isLandscape) parent.start else icon.end)
                    end.linkTo(parent.end)
                    if (isLandscape) {
                        top.linkTo(icon.bottom)
                    } else {
                        top.linkTo(title.bottom)
                    }
                    width = Dimension.fillToConstraints
                },
            color = ASBTheme.colors.onBackgroundSecondary,
            fontSize = 14.sp
        )
    }
}

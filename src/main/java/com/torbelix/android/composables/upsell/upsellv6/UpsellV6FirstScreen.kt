/*
 * Renders the first upsell screen: a picture, a fixed logo, a title and a subtitle, with the
 * picture and both texts taken from the UpsellResources passed in. One vertically scrolling
 * ConstraintLayout places everything against inset guidelines. The orientation is read once per
 * composition and switches every constraint between a stacked portrait column and a landscape
 * split, where the picture fills the right half and logo, title and subtitle stack in the left
 * half.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.composables.upsell.UpsellResources
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Preview
@Composable
fun PreviewUpsellV6FirstScreen() {
    // The theme wrapper is needed because the texts read their colors from ASBTheme.colors.
    ASBTheme {
        UpsellV6FirstScreen(resources = UpsellResources.ScreenThreats)
    }
}

@Composable
fun UpsellV6FirstScreen(resources: UpsellResources) {
    // Vertical scrolling lets the stacked portrait content overflow short screens instead of being
    // clipped.
    val commonModifier = Modifier
        .fillMaxSize()
        .fillMaxWidth()
        .verticalScroll(rememberScrollState())
    ConstraintLayout(
        modifier = commonModifier
    ) {

        // One reference per child; each constrainAs below must use its matching reference.
        val (image, title, subtitle, logo) = createRefs()
        // This single flag drives every branch below, so all four children always switch layouts
        // together.
        val isLandscape = checkLandscapeOrientation(LocalConfiguration.current)
        // The start, end and top guidelines share the pro_content_side inset, so content keeps the
        // same margin on those three edges.
        val contentStartStart =
            createGuidelineFromStart(dimensionResource(R.dimen.pro_content_side))
        val contentEndEnd = createGuidelineFromEnd(dimensionResource(R.dimen.pro_content_side))
        val contentTopTop =
            createGuidelineFromTop(dimensionResource(R.dimen.pro_content_side))
        // A fractional guideline at half the width, for example 400dp on an 800dp-wide layout,
        // splits the two landscape columns.
        val constraintCenter = createGuidelineFromStart(0.5f)

        Image(
            painter = painterResource(id = resources.image),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = dimensionResource(id = R.dimen.pro_content_padding_large))
                .constrainAs(image) {
                    top.linkTo(contentTopTop)
                    // In landscape the picture starts at the centre line, so it occupies only the
                    // right half.
                    if (isLandscape) {
                        start.linkTo(constraintCenter)
                    } else {
                        start.linkTo(contentStartStart)
                    }
                    end.linkTo(contentEndEnd)
                },
            contentScale = ContentScale.Fit
        )

        // LOGO
        Image(
            painter = painterResource(id = R.drawable.ic_logo_pro),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.icon_size_med))
                .constrainAs(logo) {
                    // In landscape the logo heads the left column, level with the picture's top.
                    if (isLandscape) {
                        top.linkTo(contentTopTop)
                        start.linkTo(contentStartStart)
                        end.linkTo(constraintCenter)
                    } else {
                        // In portrait the logo hangs under the picture, so the picture's vertical
                        // padding sets the gap between them.
                        top.linkTo(image.bottom)
                        start.linkTo(contentStartStart)
                        end.linkTo(contentEndEnd)
                    }
                }
        )

        // TITLE
        Text(
            text = stringResource(id = resources.title),
            modifier = Modifier
                .constrainAs(title) {
                    if (isLandscape) {
                        // The title sits under the logo in both orientations; only its horizontal
                        // bounds change.
                        top.linkTo(logo.bottom)
                        start.linkTo(contentStartStart)
                        end.linkTo(constraintCenter)
                    } else {
                        start.linkTo(contentStartStart)
                        end.linkTo(contentEndEnd)
                        top.linkTo(logo.bottom)
                    }
                    // fillToConstraints makes the width equal to the span between the linked
                    // guidelines, so the centred text wraps inside that column. The padding after
                    // constrainAs then narrows it further.
                    width = Dimension.fillToConstraints
                }
                .padding(
                    start = dimensionResource(R.dimen.pro_separator_margin),
                    top = dimensionResource(R.dimen.pro_content_padding),
                    end = dimensionResource(R.dimen.pro_separator_margin),
                    bottom = dimensionResource(R.dimen.pro_content_padding)
                ),
            color = ASBTheme.colors.onBackground,
            fontSize = if (isLandscape) 24.sp else 28.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // SUBTITLE
        Text(
            text = stringResource(id = resources.subtitle1),
            modifier = Modifier
                .constrainAs(subtitle) {
                    if (isLandscape) {
                        top.linkTo(title.bottom)
                        start.linkTo(contentStartStart)
                        end.linkTo(constraintCenter)
                    } else {
                        // In portrait the subtitle spans the parent edges, not the inset
                        // guidelines, so before its own padding it is wider than the title by two
                        // pro_content_side insets.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(title.bottom)
                    }
                    // The width fills the linked bounds here as well, so wrapping follows
                    // whichever column the branch above chose.
                    width = Dimension.fillToConstraints
                }
                .padding(
                    start = dimensionResource(R.dimen.pro_separator_margin),
                    end = dimensionResource(R.dimen.pro_separator_margin),
                    bottom = dimensionResource(R.dimen.pro_content_padding_large)
                ),
            color = ASBTheme.colors.onBackgroundSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}

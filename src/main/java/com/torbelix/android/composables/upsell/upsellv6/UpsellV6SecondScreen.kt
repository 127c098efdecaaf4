/*
 * Lays out a scrollable screen comparing a Free column with a Pro column. It shows a logo and
 * heading, then the two column labels, then four feature rows, each with one checkmark cell per
 * column and a divider beneath it. Everything sits in a single ConstraintLayout, so every position
 * comes from links between refs. The header hangs off guidelines inset by pro_content_side, the
 * Free label hangs off the Pro label, and each row hangs off the divider above it, giving one
 * top-to-bottom sequence from the labels down to divider3. Checkmark cells take their horizontal
 * place from a column label and their vertical place from their row's feature, so moving a label
 * or a row carries its cells along.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Preview entry point; it wraps the screen in MaterialTheme and passes nothing, because
 * UpsellV6SecondScreen takes no parameters.
 */
@Preview
@Composable
fun PreviewUpsellV6SecondScreen() {
    MaterialTheme {
        UpsellV6SecondScreen()
    }
}

/**
 * Holds no state of its own apart from the scroll position. Every text and the included or
 * not-included pattern of the cells comes from the resources and literals written out below.
 */
@Composable
fun UpsellV6SecondScreen() {

    // The scroll state is created with rememberScrollState, so the scroll position survives
    // recomposition, and content taller than the screen can be scrolled into view.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // The start and end guidelines use the same inset, which frames the content symmetrically;
        // the top guideline reuses that dimension as the top margin.
        val startGuideline = createGuidelineFromStart(dimensionResource(id = R.dimen.pro_content_side))
        val endGuideline = createGuidelineFromEnd(dimensionResource(id = R.dimen.pro_content_side))
        val topGuideline = createGuidelineFromTop(dimensionResource(id = R.dimen.pro_content_side))

        // Refs are grouped by row: a feature, its Free cell, its Pro cell and the divider under
        // that feature.
        val (logo, title, proBadge, freeBadge) = createRefs()
        val (feature1, checkFeatureFree1, checkFeaturePro1, divider0) = createRefs()
        val (feature2, checkFeatureFree2, checkFeaturePro2, divider1) = createRefs()
        val (feature3, checkFeatureFree3, checkFeaturePro3, divider2) = createRefs()
        val (feature4, checkFeatureFree4, checkFeaturePro4, divider3) = createRefs()
        val (spareRef1, spareRef2, spareRef3) = createRefs()


        // The logo is the top-left anchor of the layout. With a null contentDescription,
        // accessibility services skip it.
        Image(
            painter = painterResource(id = R.drawable.ic_logo_pro),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(logo) {
                    start.linkTo(startGuideline)
                    top.linkTo(topGuideline)
                }
                .size(dimensionResource(id = R.dimen.icon_size_med))
        )


        Text(
            color = ASBTheme.colors.onBackground,
            text = stringResource(id = R.string.pro_title_unlock),
            textAlign = TextAlign.Start,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .constrainAs(title) {
                    // The title starts at the logo's start but ends at the parent's end rather
                    // than at the end guideline. fillToConstraints stretches its width across that
                    // span, and the horizontal padding sits inside it, so long text wraps instead
                    // of overflowing.
                    start.linkTo(logo.start)
                    end.linkTo(parent.end)
                    top.linkTo(logo.bottom)
                    width = Dimension.fillToConstraints
                }
                .padding(horizontal = dimensionResource(id = R.dimen.pro_content_padding))
        )


        Text(
            color = ASBTheme.colors.onBackground,
            text = stringResource(id = R.string.pro),
            textAlign = TextAlign.Start,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .constrainAs(proBadge) {
                    // Pro is the right-most column, pinned to the end guideline. Its top padding
                    // lies inside its constrained box, so the label sits that far below the title.
                    end.linkTo(endGuideline)
                    top.linkTo(title.bottom)
                }
                .padding(top = dimensionResource(id = R.dimen.pro_content_padding_large))
        )

        Text(
            color = ASBTheme.colors.onBackground,
            text = stringResource(id = R.string.free),
            textAlign = TextAlign.Start,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .constrainAs(freeBadge) {
                    // Free is placed relative to Pro: its end meets Pro's start and the two share
                    // a top. Both use the same top padding and font size, so the labels line up.
                    // The end padding pro_separator_margin is the gap between the two columns.
                    end.linkTo(proBadge.start)
                    top.linkTo(proBadge.top)
                }
                .padding(
                    top = dimensionResource(id = R.dimen.pro_content_padding_large),
                    end = dimensionResource(id = R.dimen.pro_separator_margin)
                )
        )

        UpsellV6Feature(
            Modifier.constrainAs(feature1) {
                // Linking both sides bounds the feature between the start guideline and the Free
                // column. The first row hangs directly off the Free label's bottom; later rows
                // hang off a divider instead.
                start.linkTo(startGuideline)
                end.linkTo(freeBadge.start)
                top.linkTo(freeBadge.bottom)
            },
            R.string.onboardv4_annoying_ads,
            R.string.pro_upsellv6_fewer_interruptions
        )

        Divider(
            color = ASBTheme.colors.onBackgroundLight,
            modifier = Modifier
                .constrainAs(divider0) {
                    // Padding comes before height, so the divider takes margin + separator height
                    // + margin vertically. Because the next feature links to this divider's
                    // bottom, those margins set the spacing between rows.
                    start.linkTo(startGuideline)
                    end.linkTo(endGuideline)
                    top.linkTo(feature1.bottom)
                }
                .padding(
                    top = dimensionResource(id = R.dimen.pro_upsell_v6_divider_margin),
                    bottom = dimensionResource(id = R.dimen.pro_upsell_v6_divider_margin)
                )
                .height(dimensionResource(id = R.dimen.pro_upsell_separator_height))
        )


        UpsellV6Checkmark(
            Modifier
                .constrainAs(checkFeatureFree1) {
                    // Start and end links centre the cell under the Free label, and top and bottom
                    // links centre it on the row. The end padding matches the Free label's end
                    // padding, so both padded boxes have the same extra width. As a result, the
                    // icon's centre lines up with the label text's centre.
                    start.linkTo(freeBadge.start)
                    end.linkTo(freeBadge.end)
                    top.linkTo(feature1.top)
                    bottom.linkTo(feature1.bottom)
                }
                .padding(end = dimensionResource(id = R.dimen.pro_separator_margin)),
            true,
            stringResource(id = R.string.acc_upsellv6_icon_included_free)
        )

        UpsellV6Checkmark(
            Modifier
                .constrainAs(checkFeaturePro1) {
                    // Pro cells carry no end padding because the Pro label has none, so the icon
                    // centres straight under the label text.
                    start.linkTo(proBadge.start)
                    end.linkTo(proBadge.end)
                    top.linkTo(feature1.top)
                    bottom.linkTo(feature1.bottom)
                },
            true,
            stringResource(id = R.string.acc_upsellv6_icon_included_pro)
        )

        // Each later row hangs off the previous divider's bottom. To insert a row, also relink the
        // next feature's top to the new row's divider.
        UpsellV6Feature(
            Modifier.constrainAs(feature2) {
                start.linkTo(startGuideline)
                end.linkTo(freeBadge.start)
                top.linkTo(divider0.bottom)
            },
            R.string.pro_upsellv6_basic_vpn,
            R.string.pro_upsellv6_browser_only
        )

        Divider(
            color = ASBTheme.colors.onBackgroundLight,
            modifier = Modifier
                .constrainAs(divider1) {
                    start.linkTo(startGuideline)
                    end.linkTo(endGuideline)
                    top.linkTo(feature2.bottom)
                }
                .padding(
                    top = dimensionResource(id = R.dimen.pro_upsell_v6_divider_margin),
                    bottom = dimensionResource(id = R.dimen.pro_upsell_v6_divider_margin)
                )
                .height(dimensionResource(id = R.dimen.pro_upsell_separator_height))
        )

        // The Free cell of row two passes true with the included description, like rows one and
        // four.
        UpsellV6Checkmark(
            Modifier
                .constrainAs(checkFeatureFree2) {
                    start.linkTo(freeBadge.start)
                    end.linkTo(freeBadge.end)
                    top.linkTo(feature2.top)
                    bottom.linkTo(feature2.bottom)
                }
                .padding(end = dimensionResource(id = R.dimen.pro_separator_margin)),
            true,
            stringResource(id = R.string.acc_upsellv6_icon_included_free)

        )

        UpsellV6Checkmark(

            Modifier
                .constrainAs(checkFeaturePro2) {
                    start.linkTo(proBadge.start)
                    end.linkTo(proBadge.end)
                    top.linkTo(feature2.top)
                    bottom.linkTo(feature2.bottom)
                },
            true,
            stringResource(id = R.string.acc_upsellv6_icon_included_pro)
        )

        UpsellV6Feature(
            Modifier.constrainAs(feature3) {
                start.linkTo(startGuideline)
                end.linkTo(freeBadge.start)
                top.linkTo(divider1.bottom)
            },
            R.string.pro_upsellv6_pro_vpn,
            R.string.pro_upsellv6_all_apps
        )

        Divider(
            color = ASBTheme.colors.onBackgroundLight,
            modifier = Modifier
                .constrainAs(divider2) {
                    start.linkTo(startGuideline)
                    end.linkTo(endGuideline)
                    top.linkTo(feature3.bottom)
                }
                .padding(
                    top = dimensionResource(id = R.dimen.pro_upsell_v6_divider_margin),
                    bottom = dimensionResource(id = R.dimen.pro_upsell_v6_divider_margin)
                )
                .height(dimensionResource(id = R.dimen.pro_upsell_separator_height))
        )

        // This Free cell is the only one of the eight that passes false, paired with the
        // not-included description string. The other seven pass true with an included string.
        UpsellV6Checkmark(
            Modifier
                .constrainAs(checkFeatureFree3) {
                    start.linkTo(freeBadge.start)
                    end.linkTo(freeBadge.end)
                    top.linkTo(feature3.top)
                    bottom.linkTo(feature3.bottom)
                }
                .padding(end = dimensionResource(id = R.dimen.pro_separator_margin)),
            false,
            stringResource(id = R.string.acc_upsellv6_icon_not_included_free)

        )

        // Pro cells pass true with the included description in every row, so the Pro column reads
        // as a full set of checks.
        UpsellV6Checkmark(
            Modifier
                .constrainAs(checkFeaturePro3) {
                    start.linkTo(proBadge.start)
                    end.linkTo(proBadge.end)
                    top.linkTo(feature3.top)
                    bottom.linkTo(feature3.bottom)
                },
            true,
            stringResource(id = R.string.acc_upsellv6_icon_included_pro)
        )

        // The fourth and last row hangs off divider2, like the rows above it.
        UpsellV6Feature(
            Modifier.constrainAs(feature4) {
                start.linkTo(startGuideline)
                end.linkTo(freeBadge.start)
                top.linkTo(divider2.bottom)
            },
            R.string.pro_upsellv6_real_time_protection,
            R.string.pro_upsellv6_unsafe_sites
        )

        // Nothing links to divider3's bottom, but it still gives the last row the same divider
        // spacing as the others.
        Divider(
            color = ASBTheme.colors.onBackgroundLight,
            modifier = Modifier
                .constrainAs(divider3) {
                    start.linkTo(startGuideline)
                    end.linkTo(endGuideline)
                    top.linkTo(feature4.bottom)
                }
                .padding(
                    top = dimensionResource(id = R.dimen.pro_upsell_v6_divider_margin),
                    bottom = dimensionResource(id = R.dimen.pro_upsell_v6_divider_margin)
                )
                .height(dimensionResource(id = R.dimen.pro_upsell_separator_height))
        )

        // Rows one, two and four repeat the same Free cell recipe: centred on the Free label,
        // padded at the end, and marked true with the included description.
        UpsellV6Checkmark(

            Modifier
                .constrainAs(checkFeatureFree4) {
                    start.linkTo(freeBadge.start)
                    end.linkTo(freeBadge.end)
                    top.linkTo(feature4.top)
                    bottom.linkTo(feature4.bottom)
                }
                .padding(end = dimensionResource(id = R.dimen.pro_separator_margin)),
            true,
            stringResource(id = R.string.acc_upsellv6_icon_included_free),
        )

        // The last Pro cell, aligned on feature4 like every other cell in its row.
        UpsellV6Checkmark(
            Modifier
                .constrainAs(checkFeaturePro4) {
                    start.linkTo(proBadge.start)
                    end.linkTo(proBadge.end)
                    top.linkTo(feature4.top)
                    bottom.linkTo(feature4.bottom)
                },
            true,
            stringResource(id = R.string.acc_upsellv6_icon_included_pro)
        )
    }
}

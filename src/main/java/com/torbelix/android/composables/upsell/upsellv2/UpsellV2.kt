/*
 * Lays out a scrollable upsell screen in a ConstraintLayout with a title, a subtitle, an offer
 * image and three feature rows. Orientation is read once per composition, and each constraint
 * block branches on it. In portrait everything stacks in one column. In landscape the screen
 * splits at the horizontal midpoint: subtitle and features on the left, image on the right. Only
 * in landscape are a money-back policy and a disclaimer composed under the image.
 */
package com.torbelix.android.composables.upsell.upsellv2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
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

import com.torbelix.android.composables.upsell.upsellcommon.ChooseProDisclaimer
import com.torbelix.android.composables.upsell.upsellcommon.UpsellV2MoneyBackPolicy
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.proTypeChoose
import com.torbelix.android.ui.theme.proTypeSubtitle

/**
 * Renders the screen inside a bare MaterialTheme with an empty Modifier, so only the layout's own
 * sizing and padding apply.
 */
@Preview
@Composable
fun PreviewUpsellV2() = MaterialTheme(content = {
    UpsellV2(modifier = Modifier)
})

/**
 * The caller's modifier comes first. The bottom padding follows verticalScroll, so it sits inside
 * the scrolled content and is reached only when scrolled to the end.
 */
@Composable
fun UpsellV2(modifier: Modifier) = ConstraintLayout(
    modifier = modifier
        .fillMaxWidth()
        .verticalScroll(rememberScrollState())
        .padding(bottom = dimensionResource(id = R.dimen.pro_content_padding))
) {
    // LocalConfiguration is a composition local, so a rotation recomposes this block and every
    // constraint below re-evaluates with the new flag.
    val landscapeOrientation = checkLandscapeOrientation(LocalConfiguration.current)

    // Both side guidelines are inset by pro_content_side from their edges and bound the feature
    // rows and the portrait subtitle.
    val guidelineStart =
        createGuidelineFromStart(offset = dimensionResource(id = R.dimen.pro_content_side))
    val guidelineEnd =
        createGuidelineFromEnd(offset = dimensionResource(id = R.dimen.pro_content_side))

    // Sits at half the layout width; on an 800dp-wide layout it lies at 400dp and divides the two
    // landscape columns.
    val guidelineCenter =
        createGuidelineFromStart(fraction = 0.5F)

    // Eight references are created. moneyBack and disclaimer are attached only in the landscape
    // branch.
    val (offerImage, titleHeader, feature1, feature2, feature3, moneyBack, disclaimer, txtUpgrade) = createRefs()

    //Title
    Text(
        text = stringResource(id = R.string.pro_title_unlock),
        modifier = Modifier
            .constrainAs(ref = txtUpgrade) {
                // Linking both horizontal sides to the parent with a wrapped width centres the
                // title at the top.
                top.linkTo(anchor = parent.top)
                start.linkTo(anchor = parent.start)
                end.linkTo(anchor = parent.end)
            },
        color = ASBTheme.colors.onBackground,
        fontSize = if (landscapeOrientation) 24.sp else 28.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )

    //Subtitle
    Text(
        text = stringResource(id = R.string.pro_subtitle1), color = ASBTheme.colors.accent,
        style = if (landscapeOrientation) proTypeSubtitle.body2 else proTypeSubtitle.body1,
        textAlign = if (landscapeOrientation) TextAlign.Start else TextAlign.Center,
        modifier = Modifier
            .constrainAs(ref = titleHeader) {
                // In landscape the subtitle starts where feature1 starts, which is guidelineStart,
                // and ends at the centre guideline, keeping it in the left column. In portrait it
                // spans between the two side guidelines.
                if (landscapeOrientation) {
                    start.linkTo(anchor = feature1.start)
                    end.linkTo(anchor = guidelineCenter)
                } else {
                    start.linkTo(anchor = guidelineStart)
                    end.linkTo(anchor = guidelineEnd)
                }
                top.linkTo(anchor = txtUpgrade.bottom)
                // fillToConstraints stretches the width to the span between the linked anchors,
                // which gives textAlign room to take effect.
                width = Dimension.fillToConstraints
            }
            .padding(
                bottom = if (landscapeOrientation) dimensionResource(id = R.dimen.pro_upsell_no_padding) else dimensionResource(id = R.dimen.pro_content_side),
                start = if (landscapeOrientation) dimensionResource(id = R.dimen.pro_content_side) else dimensionResource(id = R.dimen.pro_upsell_no_padding)
            )
    )

    //Offer
    Image(
        painter = painterResource(id = R.drawable.upsell_bn_v2), contentDescription = "",
        modifier = Modifier
            .constrainAs(ref = offerImage) {
                // Both branches hang the image below the subtitle. In landscape it fills the right
                // column between centre and end guidelines. In portrait it spans the full parent
                // width, and ContentScale.Fit keeps its aspect ratio within that width.
                if (landscapeOrientation) {
                    start.linkTo(anchor = guidelineCenter)
                    end.linkTo(anchor = guidelineEnd)
                    top.linkTo(anchor = titleHeader.bottom)
                } else {
                    start.linkTo(anchor = parent.start)
                    end.linkTo(anchor = parent.end)
                    top.linkTo(anchor = titleHeader.bottom)
                }
                width = Dimension.fillToConstraints
            },
        contentScale = ContentScale.Fit
    )

    //Features
    UpsellV2Row(
        modifier = Modifier.constrainAs(ref = feature1) {
            // In landscape feature1 shares its top anchor with the image, so the rows start level
            // with it on the left. In portrait the rows start below the image.
            if (landscapeOrientation) {
                top.linkTo(anchor = titleHeader.bottom)
                start.linkTo(anchor = guidelineStart)
                end.linkTo(anchor = guidelineCenter)
            } else {
                top.linkTo(anchor = offerImage.bottom)
                start.linkTo(anchor = guidelineStart)
                end.linkTo(anchor = guidelineEnd)
            }
            width = Dimension.fillToConstraints
        },
        titleRes = R.string.pro_bullet_protect_identity_title,
        subtitleRes = R.string.pro_bullet_unlimitedvpn_title
    )

    // Each row chains below the previous one from guidelineStart. Only the end anchor switches
    // between centre and end guideline.
    UpsellV2Row(
        modifier = Modifier.constrainAs(ref = feature2) {
            top.linkTo(anchor = feature1.bottom)
            start.linkTo(anchor = guidelineStart)
            if (landscapeOrientation) {
                end.linkTo(anchor = guidelineCenter)
            } else {
                end.linkTo(anchor = guidelineEnd)
            }
            width = Dimension.fillToConstraints
        },
        titleRes = R.string.pro_bullet_protect_media_title,
        subtitleRes = R.string.pro_bullet_encrypt_media_title
    )

    // The bottom padding on the last row separates the feature list from whatever follows, or from
    // the layout's end in portrait.
    UpsellV2Row(
        modifier = Modifier
            .constrainAs(ref = feature3) {
                top.linkTo(anchor = feature2.bottom)
                start.linkTo(anchor = guidelineStart)
                if (landscapeOrientation) {
                    end.linkTo(anchor = guidelineCenter)
                } else {
                    end.linkTo(anchor = guidelineEnd)
                }
                width = Dimension.fillToConstraints
            }
            .padding(bottom = dimensionResource(id = R.dimen.pro_content_side)),
        titleRes = R.string.pro_bullet_block_ads_title,
        subtitleRes = R.string.pro_bullet_web_protection_title
    )

    // The money-back block hangs below the image in the right column with top padding. The
    // disclaimer chains below it, so both stay in the right column.
    if (landscapeOrientation) {
        UpsellV2MoneyBackPolicy(modifier = Modifier
            .constrainAs(moneyBack) {
                top.linkTo(anchor = offerImage.bottom)
                start.linkTo(anchor = guidelineCenter)
                end.linkTo(anchor = guidelineEnd)
                width = Dimension.fillToConstraints
            }
            .padding(top = dimensionResource(id = R.dimen.pro_content_side)))

        ChooseProDisclaimer(
            modifier = Modifier.constrainAs(disclaimer) {
                top.linkTo(anchor = moneyBack.bottom)
                start.linkTo(anchor = guidelineCenter)
                end.linkTo(anchor = guidelineEnd)
                width = Dimension.fillToConstraints
            },
            style = proTypeChoose.body2
        )
    }
}

/*
 * Lays out a vertically scrollable offer screen in a ConstraintLayout with a trial image and
 * centered logo, a two-line trial heading, three benefit icon and caption columns, and in
 * landscape a subscription disclaimer. The orientation is read once per composition and picks
 * between two sets of constraints. In portrait, the image runs full width at the top and the text
 * stacks beneath it. In landscape, the headings sit on top, the benefits and disclaimer fill the
 * left half, and the image fills the right half beside them. The preview renders the offer inside
 * the app theme.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.upsell.upsellcommon.BenefitIcon
import com.torbelix.android.composables.upsell.upsellcommon.BenefitText
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.proTypeSubtitle
import com.torbelix.android.ui.theme.proTypeTitle
import com.torbelix.android.ui.R

/**
 * Wraps the offer in ASBTheme with wrapContentSize so the preview sizes itself to the laid-out
 * content.
 */
@Preview
@Composable
fun PreviewUpsellV6Offer() {
    ASBTheme {
        UpsellV6Offer(modifier = Modifier.wrapContentSize())
    }
}

/**
 * Upsell V6 offer composable
 */
@Composable
fun UpsellV6Offer(
    modifier: Modifier
) {
    // verticalScroll comes before padding, so the bottom padding is part of the scrolled content.
    // The layout is measured with unbounded height, so links to parent.bottom resolve against the
    // content's own height.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottom = dimensionResource(R.dimen.pro_content_side))
            .background(ASBTheme.colors.background)
    ) {
        // Read inside the layout content, so a configuration change that recomposes this block
        // switches every constraint branch below together.
        val isLandscape = checkLandscapeOrientation(LocalConfiguration.current)
        // The start and end guidelines are inset by pro_content_side from each edge and act as the
        // text margins.
        val guidelineStart = createGuidelineFromStart(dimensionResource(R.dimen.pro_content_side))
        val guidelineEnd = createGuidelineFromEnd(dimensionResource(R.dimen.pro_content_side))
        // Sits at half the width and splits the landscape layout into a left text half and a right
        // image half.
        val guidelineCenter = createGuidelineFromStart(0.5f)
        
        // createRefs destructures into at most sixteen references, and eleven are used here.
        // txtChoose is only attached to a composable in landscape, and in portrait no constraint
        // refers to it.
        val (
            offerImage,
            logo,
            txtTrial,
            titleHeaderTrial,
            icLocation,
            txtLocation,
            icLock,
            txtLock,
            icShield,
            txtShield,
            txtChoose
        ) = createRefs()
        
        Image(
            painter = painterResource(id = R.drawable.upsell_v6_trial),
            contentDescription = null,
            modifier = Modifier.constrainAs(offerImage) {
                // In landscape, the image height is fillToConstraints between the heading's bottom
                // and the disclaimer's bottom. Its size therefore follows the text column on the
                // left, and ContentScale.Fit keeps the drawable's aspect within that box.
                if (isLandscape) {
                    start.linkTo(guidelineCenter)
                    end.linkTo(guidelineEnd)
                    top.linkTo(titleHeaderTrial.bottom)
                    bottom.linkTo(txtChoose.bottom)
                    height = Dimension.fillToConstraints
                } else {
                    // In portrait, the image spans the full parent width from the top, and its
                    // height wraps to the scaled drawable.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    width = Dimension.fillToConstraints
                }
            },
            contentScale = ContentScale.Fit
        )
        // The fixed-size logo is linked on all four sides to the image. Opposing links on a
        // fixed-size view center it, so it stays centered over the image in both orientations.
        // Portrait uses the padded size constant.
        Image(
            painter = painterResource(id = com.torbelix.android.utils.R.drawable.ic_logo),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id =
                    if (isLandscape) R.dimen.icon_size_large
                    else R.dimen.icon_size_large_padded)
                )
                .constrainAs(logo) {
                    start.linkTo(offerImage.start)
                    end.linkTo(offerImage.end)
                    top.linkTo(offerImage.top)
                    bottom.linkTo(offerImage.bottom)
                },
            contentScale = ContentScale.Fit
        )
        Text(
            text = stringResource(id = R.string.pro_upsellv6_try_for_free),
            modifier = Modifier
                .constrainAs(txtTrial) {
                    // Only the top anchor differs between the branches: the parent top in
                    // landscape and the image bottom in portrait.
                    if (isLandscape) {
                        start.linkTo(guidelineStart)
                        end.linkTo(guidelineEnd)
                        top.linkTo(parent.top)
                        bottom.linkTo(titleHeaderTrial.top)
                    } else {
                        start.linkTo(guidelineStart)
                        end.linkTo(guidelineEnd)
                        top.linkTo(offerImage.bottom)
                        bottom.linkTo(titleHeaderTrial.top)
                    }
                    width = Dimension.fillToConstraints
                }
                .padding(top = dimensionResource(id = R.dimen.pro_content_padding)),
            color = ASBTheme.colors.onBackground,
            style = if (isLandscape) proTypeTitle.body2 else proTypeTitle.body1
        )
        
        // Both branches are identical: the subtitle sits directly under the trial text, between
        // the same margins.
        Text(
            text = stringResource(id = R.string.pro_upsellv6_cancel_anytime),
            modifier = Modifier.constrainAs(titleHeaderTrial) {
                if (isLandscape) {
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineEnd)
                    top.linkTo(txtTrial.bottom)
                } else {
                    start.linkTo(guidelineStart)
                    end.linkTo(guidelineEnd)
                    top.linkTo(txtTrial.bottom)
                }
                width = Dimension.fillToConstraints
            },
            color = ASBTheme.colors.onBackgroundSecondary,
            style = if (isLandscape) proTypeSubtitle.body2 else proTypeSubtitle.body1
        )
        
        // Each icon is centered horizontally over its caption column and placed vertically between
        // the heading and its caption.
        BenefitIcon(
            modifier = Modifier.constrainAs(icLocation) {
                if (isLandscape) {
                    start.linkTo(txtLocation.start)
                    end.linkTo(txtLocation.end)
                    top.linkTo(titleHeaderTrial.bottom)
                    bottom.linkTo(txtLocation.top)
                } else {
                    start.linkTo(txtLocation.start)
                    end.linkTo(txtLocation.end)
                    top.linkTo(titleHeaderTrial.bottom)
                    bottom.linkTo(txtLocation.top)
                }
            },
            id = R.drawable.ic_upgrade_location
        )
        
        // The three captions link start-to-end with each other and all use fillToConstraints, so
        // they divide the space between their outer anchors equally. For example, if the width
        // were 360dp with 16dp guidelines, each caption would get 328 / 3 ≈ 109dp.
        BenefitText(
            modifier = Modifier.constrainAs(txtLocation) {
                if (isLandscape) {
                    start.linkTo(guidelineStart)
                    end.linkTo(txtLock.start)
                    top.linkTo(icLocation.bottom)
                } else {
                    start.linkTo(guidelineStart)
                    end.linkTo(txtLock.start)
                    top.linkTo(icLocation.bottom)
                }
                width = Dimension.fillToConstraints
            },
            id = R.string.pro_caption_vpnlocations,
        )
        
        BenefitIcon(
            modifier = Modifier.constrainAs(icLock) {
                if (isLandscape) {
                    start.linkTo(txtLock.start)
                    end.linkTo(txtLock.end)
                    // Linked to icLocation's top so that all three icons share one top edge.
                    top.linkTo(icLocation.top)
                    bottom.linkTo(txtLock.top)
                } else {
                    start.linkTo(txtLock.start)
                    end.linkTo(txtLock.end)
                    top.linkTo(icLocation.top)
                    bottom.linkTo(txtLock.top)
                }
            },
            id = R.drawable.ic_upgrade_lock
        )
        
        BenefitText(
            modifier = Modifier.constrainAs(txtLock) {
                // Centered vertically on txtLocation, so the three captions share a row even when
                // their text lengths differ.
                if (isLandscape) {
                    start.linkTo(txtLocation.end)
                    end.linkTo(txtShield.start)
                    top.linkTo(txtLocation.top)
                    bottom.linkTo(txtLocation.bottom)
                } else {
                    start.linkTo(txtLocation.end)
                    end.linkTo(txtShield.start)
                    top.linkTo(txtLocation.top)
                    bottom.linkTo(txtLocation.bottom)
                }
                width = Dimension.fillToConstraints
            },
            id = R.string.pro_caption_total_protection,
        )
        
        BenefitIcon(
            modifier = Modifier.constrainAs(icShield) {
                if (isLandscape) {
                    start.linkTo(txtShield.start)
                    end.linkTo(txtShield.end)
                    top.linkTo(icLocation.top)
                    bottom.linkTo(txtShield.top)
                } else {
                    start.linkTo(txtShield.start)
                    end.linkTo(txtShield.end)
                    top.linkTo(icLocation.top)
                    bottom.linkTo(txtShield.top)
                }
            },
            id = R.drawable.ic_upgrade_shield
        )
        
        // This is the only caption whose branches differ. In landscape, its end stops at the
        // center guideline, which keeps the benefits row in the left half next to the image. For
        // example, with a 720dp width and a 16dp side guideline, each caption gets (360 − 16) / 3
        // ≈ 115dp.
        BenefitText(
            modifier = Modifier.constrainAs(txtShield) {
                if (isLandscape) {
                    start.linkTo(txtLock.end)
                    end.linkTo(guidelineCenter)
                } else {
                    start.linkTo(txtLock.end)
                    end.linkTo(guidelineEnd)
                }
                top.linkTo(txtLocation.top)
                bottom.linkTo(txtLocation.bottom)
                width = Dimension.fillToConstraints
            },
            id = R.string.pro_caption_vpnapps,
        )
        
        // If landscape, fill beneath the benefits list
        if (isLandscape) {
            // The disclaimer spans from the first caption's start to the last caption's end and
            // runs down to the parent bottom. Its bottom is also the landscape image's lower
            // bound.
            ChooseASubscriptionDisclaimer(
                modifier = Modifier.constrainAs(txtChoose) {
                    start.linkTo(txtLocation.start)
                    end.linkTo(txtShield.end)
                    top.linkTo(txtLocation.bottom)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
            )
        }
    }
}

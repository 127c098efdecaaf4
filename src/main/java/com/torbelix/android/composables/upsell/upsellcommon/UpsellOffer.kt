/*
 * Builds a vertically scrolling upsell offer screen in one ConstraintLayout. It lays the screen
 * out differently by orientation, which is read once per composition. In portrait, an image spans
 * the top, and the title, subtitle, three benefit columns, a dashed separator and a charge caption
 * stack down the full width between two inset guidelines. In landscape, those texts keep to the
 * left half, bounded by a 50% guideline, while the image and two disclaimers fill the right half.
 * Every constraint block below branches on the same orientation flag, so a change to one
 * arrangement must be checked against the other.
 */
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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

import com.torbelix.android.composables.commons.DashedSeparator
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.proTypeChoose
import com.torbelix.android.ui.theme.proTypeSubtitle
import com.torbelix.android.ui.theme.proTypeTitle

/**
 * Renders the screen in the preview pane with the modifier left empty.
 */
@Preview
@Composable
fun PreviewUpsellOffer() {
    // Wraps the screen in the app theme so the ASBTheme colours and type styles it reads are
    // supplied.
    ASBTheme {
        UpsellOffer(
            modifier = Modifier
        )
    }
}

/**
 * The caller's modifier comes first in the chain, so anything it sets is applied before the
 * full-width, scroll and padding modifiers added here.
 */
@Composable
fun UpsellOffer(
    modifier: Modifier
) {

    // The bottom padding comes after verticalScroll, so it belongs to the scrolled content and
    // shows only when the user reaches the end.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottom = dimensionResource(id = R.dimen.pro_content_side))
    ) {
        // Reading LocalConfiguration here makes the layout recompose when the orientation changes,
        // so every branch below is re-evaluated.
        val isLandscape = checkLandscapeOrientation(configuration = LocalConfiguration.current)
        // This guideline and the next are inset from the start and end edges by the same side
        // dimension, so text stays clear of both screen edges.
        val horizontalParentStartEnd = createGuidelineFromStart(dimensionResource(id = R.dimen.pro_content_side))
        val horizontalParentEndStart = createGuidelineFromEnd(dimensionResource(id = R.dimen.pro_content_side))
        // The guideline sits at half the width, for example at 400dp on an 800dp-wide screen, and
        // in landscape it divides the text half from the image and disclaimer half.
        val verticalSubLineSubscriptionLeft = createGuidelineFromStart(0.5f)

        // Destructuring createRefs provides at most sixteen references and fifteen are taken here,
        // so more than one new element needs a second createRefs call.
        val (
            imgOfferSmall,
            imgOfferLarge,
            txtTitleHeader,
            txtTitleHeaderSubtitle,
            imgBenefitTotalLocations,
            txtBenefitTotalLocations,
            imgBenefitNoLogs,
            txtBenefitNoLogs,
            imgBenefitTotalProtection,
            txtBenefitTotalProtection,
            txtCaptionCharge,
            btnActivate,
            viewSeparator,
            txtCaptionChoosePlanDisclaimer,
            txtCaptionChoosePlanDisclaimerTrial
        ) = createRefs()

        // Landscape takes body2 and portrait takes body1 of the same title type scale, and the
        // subtitle follows the same pattern.
        val titleTextStyle =
            if (isLandscape) proTypeTitle.body2 else proTypeTitle.body1

        // In landscape, both dimensions fill the box between the subtitle bottom and the charge
        // caption bottom on the right half. In portrait, only the width is fixed to the parent
        // edges, and ContentScale.Fit sets the height from the drawable's aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.upsell_trial),
            modifier = Modifier.constrainAs(imgOfferSmall) {
                if (isLandscape) {
                    top.linkTo(txtTitleHeaderSubtitle.bottom)
                    bottom.linkTo(txtCaptionCharge.bottom)
                    start.linkTo(verticalSubLineSubscriptionLeft)
                    end.linkTo(horizontalParentEndStart)
                    height = Dimension.fillToConstraints
                    width = Dimension.fillToConstraints
                } else {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
            },
            contentDescription = "",
            contentScale = ContentScale.Fit
        )

        // The title's top anchor changes with orientation: the parent top in landscape, or the
        // image bottom in portrait. Its bottom and the subtitle's top link to each other in both
        // cases.
        Text(
            color = ASBTheme.colors.onBackground,
            style = titleTextStyle,
            text = stringResource(id = R.string.pro_title_upgrade_try),
            modifier = Modifier.constrainAs(txtTitleHeader) {
                if (isLandscape) {
                    bottom.linkTo(txtTitleHeaderSubtitle.top)
                    start.linkTo(horizontalParentStartEnd)
                    end.linkTo(horizontalParentEndStart)
                    top.linkTo(parent.top)
                } else {
                    bottom.linkTo(txtTitleHeaderSubtitle.top)
                    start.linkTo(horizontalParentStartEnd)
                    end.linkTo(horizontalParentEndStart)
                    top.linkTo(imgOfferSmall.bottom)
                }
                // Filling the constraints limits the title to the span between the inset
                // guidelines, so long text wraps instead of overflowing. The padding that follows
                // falls inside the constrained box.
                width = Dimension.fillToConstraints
            }.padding(top = dimensionResource(id = R.dimen.pro_content_padding))
        )

        val subtitleStyle =
            if (isLandscape) proTypeSubtitle.body2 else proTypeSubtitle.body1

        // Both branches give the same constraints, so only the text style differs by orientation.
        Text(
            color = ASBTheme.colors.onBackgroundSecondary,
            style = subtitleStyle,
            text = stringResource(id = R.string.pro_header_upgrade_try),
            modifier = Modifier.constrainAs(txtTitleHeaderSubtitle) {
                if (isLandscape) {
                    top.linkTo(txtTitleHeader.bottom)
                    start.linkTo(horizontalParentStartEnd)
                    end.linkTo(horizontalParentEndStart)
                } else {
                    top.linkTo(txtTitleHeader.bottom)
                    start.linkTo(horizontalParentStartEnd)
                    end.linkTo(horizontalParentEndStart)
                }
                width = Dimension.fillToConstraints
            }
        )

        // Each icon is centred horizontally over its own benefit text. This first icon fixes the
        // row's top at the subtitle bottom, and the other two icons align their tops to it.
        BenefitIcon(
            modifier = Modifier.constrainAs(imgBenefitTotalLocations) {
                if (isLandscape) {
                    start.linkTo(txtBenefitTotalLocations.start)
                    end.linkTo(txtBenefitTotalLocations.end)
                    top.linkTo(txtTitleHeaderSubtitle.bottom)
                    bottom.linkTo(txtBenefitTotalLocations.top)
                } else {
                    start.linkTo(txtBenefitTotalLocations.start)
                    end.linkTo(txtBenefitTotalLocations.end)
                    top.linkTo(txtTitleHeaderSubtitle.bottom)
                    bottom.linkTo(txtBenefitTotalLocations.top)
                }
            },
            id = R.drawable.ic_upgrade_location
        )

        // The three benefit texts link to each other end to start in both directions, which forms
        // a horizontal chain. With fill widths, the chain splits the available span into equal
        // columns; a 300dp span gives each text 100dp.
        BenefitText(
            Modifier.constrainAs(txtBenefitTotalLocations) {
                if (isLandscape) {
                    start.linkTo(horizontalParentStartEnd)
                    end.linkTo(txtBenefitNoLogs.start)
                    top.linkTo(imgBenefitTotalLocations.bottom)
                } else {
                    start.linkTo(horizontalParentStartEnd)
                    end.linkTo(txtBenefitNoLogs.start)
                    top.linkTo(imgBenefitTotalLocations.bottom)
                }
                width = Dimension.fillToConstraints
            },
            R.string.pro_caption_vpnlocations
        )

        BenefitIcon(
            Modifier.constrainAs(imgBenefitNoLogs) {
                if (isLandscape) {
                    start.linkTo(txtBenefitNoLogs.start)
                    end.linkTo(txtBenefitNoLogs.end)
                    top.linkTo(imgBenefitTotalLocations.top)
                    bottom.linkTo(txtBenefitNoLogs.top)
                } else {
                    start.linkTo(txtBenefitNoLogs.start)
                    end.linkTo(txtBenefitNoLogs.end)
                    top.linkTo(imgBenefitTotalLocations.top)
                    bottom.linkTo(txtBenefitNoLogs.top)
                }
            },
            R.drawable.ic_upgrade_lock
        )

        // Top and bottom are tied to the first benefit text, which centres this column vertically
        // on that text's box rather than on its own content height.
        BenefitText(
            Modifier.constrainAs(txtBenefitNoLogs) {
                if (isLandscape) {
                    top.linkTo(txtBenefitTotalLocations.top)
                    start.linkTo(txtBenefitTotalLocations.end)
                    end.linkTo(txtBenefitTotalProtection.start)
                    bottom.linkTo(txtBenefitTotalLocations.bottom)
                } else {
                    top.linkTo(txtBenefitTotalLocations.top)
                    start.linkTo(txtBenefitTotalLocations.end)
                    end.linkTo(txtBenefitTotalProtection.start)
                    bottom.linkTo(txtBenefitTotalLocations.bottom)
                }
                width = Dimension.fillToConstraints
            },
            R.string.pro_caption_total_protection
        )

        BenefitIcon(
            Modifier.constrainAs(imgBenefitTotalProtection) {
                if (isLandscape) {
                    start.linkTo(txtBenefitTotalProtection.start)
                    end.linkTo(txtBenefitTotalProtection.end)
                    top.linkTo(imgBenefitTotalLocations.top)
                    bottom.linkTo(txtBenefitTotalProtection.top)
                } else {
                    start.linkTo(txtBenefitTotalProtection.start)
                    end.linkTo(txtBenefitTotalProtection.end)
                    top.linkTo(imgBenefitTotalLocations.top)
                    bottom.linkTo(txtBenefitTotalProtection.top)
                }
            },
            R.drawable.ic_upgrade_shield
        )

        // The chain's end anchor moves to the half guideline in landscape, so all three columns
        // shrink into the left half while the right half stays free for the image.
        BenefitText(
            Modifier.constrainAs(txtBenefitTotalProtection) {
                top.linkTo(txtBenefitTotalLocations.top)
                start.linkTo(txtBenefitNoLogs.end)
                end.linkTo(if (isLandscape) verticalSubLineSubscriptionLeft else horizontalParentEndStart)
                bottom.linkTo(txtBenefitTotalLocations.bottom)
                width = Dimension.fillToConstraints
            },
            R.string.pro_caption_vpnapps
        )

        // The separator follows the bottom of the first benefit text only, and its top padding
        // opens a gap above the dashed line inside its own box.
        DashedSeparator(
            Modifier
                .constrainAs(viewSeparator) {
                    top.linkTo(txtBenefitTotalLocations.bottom)
                    start.linkTo(horizontalParentStartEnd)
                    end.linkTo(if (isLandscape) verticalSubLineSubscriptionLeft else horizontalParentEndStart)
                    width = Dimension.fillToConstraints
                }
                .padding(top = dimensionResource(id = R.dimen.pro_content_side))
        )

        // The font size is 13sp in landscape and 16sp in portrait. The width uses the same end
        // guideline switch as the benefit row, so the caption lines up with that row's columns.
        Text(
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.SemiBold,
            fontSize = (if (isLandscape) 13 else 16).sp,
            color = ASBTheme.colors.onBackground,
            text = stringResource(id = R.string.pro_nocharge),
            modifier = Modifier
                .constrainAs(txtCaptionCharge) {
                    top.linkTo(viewSeparator.bottom)
                    start.linkTo(horizontalParentStartEnd)
                    end.linkTo(if (isLandscape) verticalSubLineSubscriptionLeft else horizontalParentEndStart)
                    width = Dimension.fillToConstraints
                }
                .padding(top = dimensionResource(R.dimen.pro_content_padding_large))
        )

        // The two disclaimers are added only in landscape. In portrait their references stay
        // unconstrained and nothing is placed for them.
        if (isLandscape) {
            // This disclaimer's top starts at the charge caption's top on the right half. Its
            // bottom links to the trial disclaimer's top, which links back to it, so the two stay
            // stacked.
            ChooseProDisclaimer(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.pro_content_padding_large))
                    .constrainAs(txtCaptionChoosePlanDisclaimer) {
                        top.linkTo(txtCaptionCharge.top)
                        bottom.linkTo(txtCaptionChoosePlanDisclaimerTrial.top)
                        start.linkTo(verticalSubLineSubscriptionLeft)
                        end.linkTo(horizontalParentEndStart)
                    },
                style = proTypeChoose.body2
            )
            // The trial disclaimer sits directly under the plan disclaimer within the same
            // right-half guidelines and is drawn in the accent colour.
            SevenDayTrialDisclaimer(
                modifier = Modifier
                    .constrainAs(txtCaptionChoosePlanDisclaimerTrial) {
                        top.linkTo(txtCaptionChoosePlanDisclaimer.bottom)
                        start.linkTo(verticalSubLineSubscriptionLeft)
                        end.linkTo(horizontalParentEndStart)
                    },
                color = ASBTheme.colors.accent
            )
        }
    }
}

/*
 * Builds the purchase block of an upsell screen. A thin divider sits above a ConstraintLayout that
 * holds a money-back text, a choose-pro caption, monthly and yearly purchase buttons, a badge on
 * the yearly button, an optional restore-purchase button and a linkified disclaimer. One
 * orientation flag picks the placement. In portrait everything stacks in a single centered column.
 * In landscape the two texts are dropped and the buttons split left and right around a center
 * guideline. Both buttons get the same onPurchaseBtn callback, while the login and disclaimer-link
 * taps go to their own callbacks.
 */
package com.torbelix.android.composables.upsell.upsellcommon

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.avast.android.core.account.AccountState
import com.torbelix.android.components.upsell.BillingPeriod
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.proTypeChoose

/**
 * In portrait, variant picks the money-back text: 1 shows the V1 text, 2 and 3 both show the V2
 * text, and any other value shows none. clientState decides whether the restore button appears and
 * which element the portrait disclaimer hangs from.
 */
@Composable
fun BuyV1V2V3(
    modifier: Modifier,
    setupDisclaimerLink: (String) -> Unit,
    onBtnLoginClick: () -> Unit,
    badgeText: String,
    onPurchaseBtn: (BillingPeriod) -> Unit,
    monthlyButtonText: String,
    yearlyFullPrice: String?,
    yearlyDealPrice: String?,
    variant: Int,
    clientState: AccountState
) {
    // Every placement branch below keys off this single flag, so a rotation re-runs the layout
    // with the other set of constraints.
    val landscapeOrientation = checkLandscapeOrientation(LocalConfiguration.current)
    Column(modifier = modifier) {
        Divider(
            modifier = Modifier
                .padding(bottom = dimensionResource(id = R.dimen.pro_content_side))
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.pro_upsell_separator_height)),
            color = ASBTheme.colors.onBackgroundLight
        )
        // Horizontal insets differ by orientation: pro_content_side on start and end in landscape,
        // pro_content_padding on both sides in portrait.
        ConstraintLayout(
            modifier = if (landscapeOrientation)
                Modifier.fillMaxWidth().padding(
                    start = dimensionResource(id = R.dimen.pro_content_side),
                    end = dimensionResource(id = R.dimen.pro_content_side)
                )
            else
                Modifier.fillMaxWidth().padding(
                    horizontal = dimensionResource(id = R.dimen.pro_content_padding)
                )
        ) {
            // The guideline is fixed at half the width and is only linked in landscape, where it
            // is the shared edge between the monthly column and the yearly column.
            val guidelineCenter = createGuidelineFromStart(0.5f)
            // All seven refs are created on every pass, but txtMoneyBack, txtChoosePro and
            // btnLogin only get content when their conditions below hold.
            val (
                txtMoneyBack, txtChoosePro, btnMonthly, btnYearly,
                yearlyBadge, btnLogin, disclaimer
            ) = createRefs()

            if (!landscapeOrientation) {
                when (variant) {
                    1 -> UpsellV1MoneyBackPolicy(modifier = Modifier.constrainAs(txtMoneyBack) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    })
                    2 -> UpsellV2MoneyBackPolicy(modifier = Modifier.constrainAs(txtMoneyBack) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    })
                    3 -> UpsellV2MoneyBackPolicy(modifier = Modifier.constrainAs(txtMoneyBack) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    })
                }
                ChooseProDisclaimer(
                    modifier = Modifier.constrainAs(txtChoosePro) {
                        // The caption hangs from the bottom of the money-back text, so the
                        // portrait column runs money-back text, caption, monthly, yearly.
                        top.linkTo(txtMoneyBack.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    style = proTypeChoose.caption,
                    color = ASBTheme.colors.accent
                )
            }

            // In landscape the monthly button sits at the top of the left half with no bottom
            // padding. In portrait it spans the full width under the caption, and its
            // pro_content_side bottom padding spaces it from the yearly button.
            ProButtonMonthly(
                modifier = Modifier
                    .constrainAs(btnMonthly) {
                        if (landscapeOrientation) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(guidelineCenter)
                        } else {
                            top.linkTo(txtChoosePro.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        // fillToConstraints stretches the width to the linked start and end. That
                        // makes the button half the layout wide in landscape and full width in
                        // portrait.
                        width = Dimension.fillToConstraints
                    }
                    .padding(
                        bottom = dimensionResource(
                            id = if (landscapeOrientation) R.dimen.pro_upsell_no_padding
                            else R.dimen.pro_content_side
                        )
                    ),
                height = dimensionResource(id = R.dimen.pro_upsell_btn_height_large),
                monthlyButtonText = monthlyButtonText,
                onPurchaseBtn = onPurchaseBtn
            )
            ProButtonYearly(
                modifier = Modifier.constrainAs(btnYearly) {
                    // In landscape, linking top and bottom to the monthly button's edges keeps
                    // both buttons on one row. In portrait the yearly button simply follows below
                    // the monthly one.
                    if (landscapeOrientation) {
                        top.linkTo(btnMonthly.top)
                        bottom.linkTo(btnMonthly.bottom)
                        start.linkTo(guidelineCenter)
                        end.linkTo(parent.end)
                    } else {
                        top.linkTo(btnMonthly.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    width = Dimension.fillToConstraints
                },
                yearlyFullPrice = yearlyFullPrice,
                yearlyDealPrice = yearlyDealPrice,
                onPurchaseBtn = onPurchaseBtn,
                variableZoneStrikeThrough = false,
                textColor = ASBTheme.colors.onAccent
            )
            // The badge sits centered on the top edge of the yearly button
            ProButtonBadge(
                modifier = Modifier.constrainAs(yearlyBadge) {
                    top.linkTo(btnYearly.top)
                    bottom.linkTo(btnYearly.top)
                    start.linkTo(btnYearly.start)
                    end.linkTo(btnYearly.end)
                    // Only landscape gives the badge a fixed width, 30 percent of the parent; in
                    // portrait its width follows its content.
                    if (landscapeOrientation) {
                        width = Dimension.percent(0.3f)
                    }
                },
                text = badgeText
            )
            // The restore button is composed only for SIGNED_OUT; every other clientState leaves
            // btnLogin without content.
            if (clientState == AccountState.SIGNED_OUT) {
                RestorePurchase(
                    modifier = Modifier
                        .constrainAs(btnLogin) {
                            // In landscape the restore button sits in the right column under the
                            // yearly button, bottom-aligned with the disclaimer in the left
                            // column. In portrait it follows below the yearly button, with
                            // pro_tier_padding on top.
                            if (landscapeOrientation) {
                                bottom.linkTo(disclaimer.bottom)
                                start.linkTo(btnYearly.start)
                                end.linkTo(btnYearly.end)
                            } else {
                                top.linkTo(btnYearly.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            }
                        }
                        .padding(
                            top = dimensionResource(
                                id = if (landscapeOrientation) R.dimen.pro_upsell_no_padding
                                else R.dimen.pro_tier_padding
                            )
                        ),
                    onClick = { onBtnLoginClick() }
                )
            }
            // In landscape the disclaimer fills the monthly button's column between that button
            // and the parent bottom, with 16dp on each side.
            LinkifyString(
                modifier = Modifier.constrainAs(disclaimer) {
                    if (landscapeOrientation) {
                        top.linkTo(btnMonthly.bottom, margin = 16.dp)
                        bottom.linkTo(parent.bottom, margin = 16.dp)
                        start.linkTo(btnMonthly.start)
                        end.linkTo(btnMonthly.end)
                    } else {
                        // In portrait the disclaimer's anchor tracks whether the restore button
                        // exists. SIGNED_IN chains it straight under the yearly button. Any other
                        // clientState chains it under btnLogin, which is composed only for
                        // SIGNED_OUT.
                        if (clientState == AccountState.SIGNED_IN) {
                            top.linkTo(btnYearly.bottom, margin = 16.dp)
                            bottom.linkTo(parent.bottom, margin = 16.dp)
                        } else {
                            top.linkTo(btnLogin.bottom, margin = 16.dp)
                            bottom.linkTo(parent.bottom, margin = 16.dp)
                        }
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                },
                text = R.string.pro_disclaimer,
                textSize = 12f,
                stringColor = ASBTheme.colors.onBackground,
                onLinkPressed = setupDisclaimerLink
            )
        }
    }
}


/**
 * With variant 3 and SIGNED_OUT, the preview shows the V2 money-back text, the restore button, and
 * the disclaimer chained below that button when laid out in portrait.
 */
@Preview
@Composable
fun PreviewBuyV1V2V3() {
    MaterialTheme {
        BuyV1V2V3(
            modifier = Modifier,
            setupDisclaimerLink = {},
            onBtnLoginClick = {},
            badgeText = "regular price - saving $12 !!!",
            onPurchaseBtn = {},
            monthlyButtonText = "ONLY $1.99/MO BILLED MO",
            yearlyFullPrice = "$6.99",
            yearlyDealPrice = "$2.99",
            variant = 3,
            clientState = AccountState.SIGNED_OUT
        )
    }
}

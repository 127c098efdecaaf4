/*
 * Lays out the purchase section of an upsell screen: a thin divider above a ConstraintLayout that
 * holds the plan buttons, a discount badge, an optional restore-purchase link and a linkified
 * legal disclaimer. The onlyYearly flag picks one of two sets of children. One is yearly-only,
 * with a cancel-anytime note. The other is monthly plus yearly, with a choose-plan heading and a
 * trial note in portrait only. Orientation is read once and passed, with the account state and the
 * shared references, to BuyV5 constraint helpers that each produce the rules for one child.
 * Purchase, login and link taps are not handled here but forwarded to the caller's callbacks.
 */
package com.torbelix.android.composables.upsell.upsellv5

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.avast.android.core.account.AccountState
import com.torbelix.android.components.upsell.BillingPeriod
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.composables.upsell.upsellcommon.CancelAnytimeDisclaimer
import com.torbelix.android.composables.upsell.upsellcommon.ChooseProDisclaimer
import com.torbelix.android.composables.upsell.upsellcommon.ProButtonBadge
import com.torbelix.android.composables.upsell.upsellcommon.ProButtonMonthly
import com.torbelix.android.composables.upsell.upsellcommon.ProButtonYearly
import com.torbelix.android.composables.upsell.upsellcommon.RestorePurchase
import com.torbelix.android.composables.upsell.upsellcommon.SevenDayTrialDisclaimer
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.proTypeChoose

/**
 * Purchase buttons hand the chosen BillingPeriod to onPurchaseBtn, and the nullable price strings
 * go unchanged to ProButtonYearly. clientState decides whether RestorePurchase is shown and is
 * also given to the helpers that place its neighbours.
 */
@Composable
fun BuyV5(
    modifier: Modifier,
    onlyYearly: Boolean,
    setupDisclaimerLink: (url: String) -> Unit,
    onBtnLoginClick: () -> Unit,
    badgeText: String,
    onPurchaseBtn: (BillingPeriod) -> Unit,
    monthlyButtonText: String,
    yearlyFullPrice: String?,
    yearlyDealPrice: String?,
    clientState: AccountState,
) {
    // Read from LocalConfiguration, so a rotation changes the configuration and this recomposes
    // with the other padding and constraint set; every helper below receives this flag.
    val isLandscapeOrientation = checkLandscapeOrientation(LocalConfiguration.current)
    Column(modifier = modifier) {
        // The separator spans the full width, and its thickness comes from a dimension resource
        // rather than the Divider default.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.pro_upsell_separator_height)),
            color = ASBTheme.colors.onBackgroundLight,
        )

        // Landscape pads start, top and end with separate resources, while portrait pads only the
        // two sides and adds no top inset.
        ConstraintLayout(
            modifier = if (isLandscapeOrientation) Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.pro_content_side),
                    top = dimensionResource(id = R.dimen.pro_tier_padding),
                    end = dimensionResource(id = R.dimen.pro_content_side),
                ) else Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen.pro_content_padding)),
        ) {

            // Vertical guideline splitting the layout in half
            val horizontalGuideline = createGuidelineFromStart(0.5f)

            // All eight references are created in both branches, so some stay without a
            // composable. The yearly-only branch never binds monthlyButtonRef, chooseProDisclaimer
            // or planTrialInfoRef, and restorePurchaseRef is bound only when signed out, yet the
            // helpers still receive these references as anchors.
            val (
                cancelAnytimeRef,
                yearlyButtonRef,
                monthlyButtonRef,
                restorePurchaseRef,
                disclaimerRef,
                badgeRef,

                chooseProDisclaimer,
                planTrialInfoRef,
            ) = createRefs()

            // Yearly-only variant: a cancel-anytime note, the yearly button with its badge, the
            // optional restore link and the disclaimer.
            if (onlyYearly) {
                CancelAnytimeDisclaimer(
                    modifier = Modifier.constrainAs(cancelAnytimeRef) {
                        // Each helper call returns a constraint block that is invoked at once with
                        // the ConstrainScope as receiver, so the positioning rules live outside
                        // this function. TextAlign.Center is handed over as the landscape
                        // alignment.
                        BuyV5YearlyLayout(
                            isLandscapeOrientation,
                            horizontalGuideline,
                            clientState,
                            yearlyButtonRef,
                            disclaimerRef,
                        )(this)
                    },
                    landscapeAlignment = TextAlign.Center,
                )

                ProButtonYearly(
                    modifier = Modifier.constrainAs(yearlyButtonRef) {
                        // The yearly button is anchored with the cancel note, the disclaimer, the
                        // guideline and the restore reference. Its text colour is onAttention here
                        // but onAccent in the other branch.
                        BuyV5CancelLayout(
                            isLandscapeOrientation,
                            clientState,
                            restorePurchaseRef,
                            horizontalGuideline,
                            cancelAnytimeRef,
                            disclaimerRef,
                        )(this)
                    },
                    yearlyFullPrice = yearlyFullPrice,
                    yearlyDealPrice = yearlyDealPrice,
                    onPurchaseBtn = onPurchaseBtn,
                    textColor = ASBTheme.colors.onAttention,
                    variableZoneStrikeThrough = false,
                )

                // The badge is constrained only to the yearly button's reference. It is emitted
                // after the button, so it draws on top wherever the two overlap.
                ProButtonBadge(
                    modifier = Modifier.constrainAs(badgeRef) {
                        BuyV5YearlyTopConstraints(yearlyButtonRef)(this)
                    },
                    text = badgeText,
                )

                // Restore purchase is shown only for SIGNED_OUT. For any other state
                // restorePurchaseRef stays unbound, and clientState is also passed to every helper
                // that takes this reference.
                if (clientState == AccountState.SIGNED_OUT) {
                    // Top padding switches between two dimension resources by orientation, and a
                    // tap runs onBtnLoginClick.
                    RestorePurchase(
                        modifier = Modifier
                            .constrainAs(restorePurchaseRef) {
                                BuyV5DisclaimerConstraints(
                                    isLandscapeOrientation,
                                    yearlyButtonRef,
                                    disclaimerRef,
                                )(this)
                            }
                            .padding(
                                top =
                                dimensionResource(id = if (isLandscapeOrientation) R.dimen.pro_upsell_no_padding else R.dimen.pro_tier_padding),
                            ),
                        onClick = { onBtnLoginClick() },
                    )
                }

                // The pro_disclaimer string resource is rendered with textSize 12f, and the url of
                // any tapped link goes to setupDisclaimerLink.
                LinkifyString(
                    modifier = Modifier
                        .constrainAs(disclaimerRef) {
                            BuyV5CancelConstraints(
                                isLandscapeOrientation,
                                horizontalGuideline,
                                clientState,
                                restorePurchaseRef,
                                cancelAnytimeRef,
                                yearlyButtonRef,
                            )(this)
                        }
                        .padding(
                            top =
                            dimensionResource(id = if (isLandscapeOrientation) R.dimen.pro_upsell_no_padding else R.dimen.pro_content_padding),
                        ),
                    text = R.string.pro_disclaimer,
                    textSize = 12f,
                    stringColor = ASBTheme.colors.onBackground,
                    onLinkPressed = setupDisclaimerLink,
                )
            } else {
                // The heading and the trial note exist only in portrait. In landscape
                // chooseProDisclaimer and planTrialInfoRef stay unbound, yet planTrialInfoRef is
                // still handed to the monthly button's helper together with the orientation flag.
                if (!isLandscapeOrientation) {
                    ChooseProDisclaimer(
                        modifier = Modifier.constrainAs(chooseProDisclaimer) {
                            // Unlike the other helpers, this one takes the scope directly instead
                            // of returning a block, and it takes no references.
                            BuyV5ParentConstraints(this)
                        },
                        style = proTypeChoose.body1,
                        color = ASBTheme.colors.onBackgroundDisabled,
                    )

                    SevenDayTrialDisclaimer(
                        modifier = Modifier.constrainAs(planTrialInfoRef) {
                            // The trial note is positioned relative to the heading reference only.
                            BuyV5SubtitleConstraints(chooseProDisclaimer)(this)
                        },
                        color = ASBTheme.colors.onBackground,
                        horizontalPadding = dimensionResource(
                            id = R.dimen.pro_upsell_no_padding,
                        ),
                        style = proTypeChoose.body1,
                    )
                }

                // The monthly button gets bottom padding from pro_content_side in portrait and
                // from another resource in landscape. Its constraints combine the yearly button,
                // the guideline and the trial note.
                ProButtonMonthly(
                    modifier = Modifier
                        .constrainAs(monthlyButtonRef) {
                            BuyV5FreeTrialConstraints(
                                isLandscapeOrientation,
                                yearlyButtonRef,
                                horizontalGuideline,
                                planTrialInfoRef,
                            )(this)
                        }
                        .padding(
                            bottom = dimensionResource(
                                id = if (isLandscapeOrientation) R.dimen.pro_upsell_no_padding else R.dimen.pro_content_side,
                            ),
                        ),
                    onPurchaseBtn = onPurchaseBtn,
                    monthlyButtonText = monthlyButtonText,
                )

                // In this branch the yearly button's helper also takes monthlyButtonRef, so the
                // two plan buttons are placed in relation to each other.
                ProButtonYearly(
                    modifier = Modifier.constrainAs(yearlyButtonRef) {
                        BuyV5MonthlyLayout(
                            isLandscapeOrientation,
                            clientState,
                            restorePurchaseRef,
                            horizontalGuideline,
                            disclaimerRef,
                            monthlyButtonRef,
                        )(this)
                    },
                    yearlyFullPrice = yearlyFullPrice,
                    yearlyDealPrice = yearlyDealPrice,
                    onPurchaseBtn = onPurchaseBtn,
                    textColor = ASBTheme.colors.onAccent,
                    variableZoneStrikeThrough = false,
                )

                // Same badge placement as in the yearly-only branch, again emitted after the
                // yearly button so it draws above it.
                ProButtonBadge(
                    modifier = Modifier.constrainAs(badgeRef) {
                        BuyV5YearlyTopConstraints(yearlyButtonRef)(this)
                    },
                    text = badgeText,
                )

                // Identical to the restore link in the yearly-only branch, including the
                // SIGNED_OUT condition and the orientation-dependent top padding.
                if (clientState == AccountState.SIGNED_OUT) {
                    RestorePurchase(
                        modifier = Modifier
                            .constrainAs(restorePurchaseRef) {
                                BuyV5DisclaimerConstraints(
                                    isLandscapeOrientation,
                                    yearlyButtonRef,
                                    disclaimerRef,
                                )(this)
                            }
                            .padding(
                                top =
                                dimensionResource(id = if (isLandscapeOrientation) R.dimen.pro_upsell_no_padding else R.dimen.pro_tier_padding),
                            ),
                        onClick = { onBtnLoginClick() },
                    )
                }

                // Unlike the yearly-only disclaimer, this one has both top and bottom padding in
                // either orientation, using the micro resource in landscape. Its helper also
                // anchors it to the monthly button.
                LinkifyString(
                    modifier = Modifier
                        .constrainAs(disclaimerRef) {
                            BuyV5LoginLayout(
                                isLandscapeOrientation,
                                horizontalGuideline,
                                clientState,
                                restorePurchaseRef,
                                monthlyButtonRef,
                                yearlyButtonRef,
                            )(this)
                        }
                        .padding(
                            top =
                            dimensionResource(id = if (isLandscapeOrientation) R.dimen.pro_content_padding_micro else R.dimen.pro_content_padding),
                            bottom =
                            dimensionResource(id = if (isLandscapeOrientation) R.dimen.pro_content_padding_micro else R.dimen.pro_content_padding),
                        ),
                    text = R.string.pro_disclaimer,
                    textSize = 12f,
                    stringColor = ASBTheme.colors.onBackground,
                    onLinkPressed = setupDisclaimerLink,
                )
            }
        }
    }
}

/**
 * The preview renders the monthly-plus-yearly branch with a signed-out account, so the restore
 * link appears. Orientation follows the preview device's configuration, and every callback is a
 * no-op.
 */
@Preview
@Composable
fun PreviewBuyV5() {
    MaterialTheme {
        BuyV5(
            modifier = Modifier,
            onlyYearly = false,
            setupDisclaimerLink = {},
            onBtnLoginClick = {},
            badgeText = "Save 50%",
            onPurchaseBtn = {},
            monthlyButtonText = "4.99 / month",
            yearlyFullPrice = "59.88",
            yearlyDealPrice = "29.99",
            clientState = AccountState.SIGNED_OUT,
        )
    }
}

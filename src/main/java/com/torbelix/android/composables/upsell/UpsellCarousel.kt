/*
 * Builds the full-screen upsell screen as a pager area on top and a buy card pinned to the bottom,
 * both chosen by the view model's upsellVariant (1 to 6) and the isBuyNow flag. Prices, badge text
 * and the error-toast flag come from the view model's state flows, and recomposition follows each
 * new value. The prices and badge text feed the buy card. Closing the card either calls
 * immediateClose or, in buy-now mode for variants other than 4, switches back to the offer view
 * and asks the view model for new prices. One pager state is shared by the pager and its page
 * indicator.
 */
package com.torbelix.android.composables.upsell

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.torbelix.android.components.upsell.BillingPeriod
import com.torbelix.android.composables.upsell.upsellcommon.BuyV1V2V3
import com.torbelix.android.composables.upsell.upsellcommon.UpsellOffer
import com.torbelix.android.composables.upsell.upsellv2.UpsellV2
import com.torbelix.android.composables.upsell.upsellv3.UpsellV3
import com.torbelix.android.composables.upsell.upsellv4.BuyV4
import com.torbelix.android.composables.upsell.upsellv5.BuyV5
import com.torbelix.android.composables.upsell.upsellv6.BuyV6
import com.torbelix.android.composables.upsell.upsellv6.UpsellV6Offer
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.fragments.main.UpsellViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware
import java.util.Locale

/**
 * The navigation callbacks are not called here; they are handed to the buy cards unchanged, except
 * immediateClose, which the close handler calls. navSource is only used when the close handler
 * asks the view model to update prices.
 */
@ExperimentalPagerApi
@Composable
fun UpsellCarousel(
    viewModel: UpsellViewModel = viewModel(),
    navSource: Long,
    immediateClose: () -> Unit,
    setupDisclaimerLink: (String) -> Unit,
    onBtnLoginClick: () -> Unit,
    onPurchaseBtn: (period: BillingPeriod) -> Unit

) {
    //whether we show upsell or buy now
    val isBuyNow: Boolean by viewModel.isBuyNowStateFlow().collectAsStateLifecycleAware()

    // The monthly price and badge text are non-null, while both yearly prices may be null; the buy
    // cards receive them as they are.
    val monthlyButtonText: String by viewModel.getMonthlyPriceStateFlow().collectAsStateLifecycleAware()

    val yearlyFullPrice: String? by viewModel.getYearlyFullPriceStateFlow().collectAsStateLifecycleAware()

    val yearlyDealPrice: String? by viewModel.getYearlyDealPriceStateFlow().collectAsStateLifecycleAware()

    val badgeText: String by viewModel.getBadgeInputStateFlow().collectAsStateLifecycleAware()

    // Read only by the LaunchedEffect at the end, which shows the connection error toast.
    val showErrorToast: Boolean by viewModel.getShowToastMessageStateFlow().collectAsStateLifecycleAware()

    // Landscape orientation only changes the top padding of the variant 2, 3 and 6 content.
    val landscapeOrientation = checkLandscapeOrientation(LocalConfiguration.current)

    val context = LocalContext.current

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(ASBTheme.colors.background)
    ) {

        // The pager area fills everything above the buy card. The buy card sets no height, so its
        // own content decides how much room is left for the pager.
        val ( pagerArea,  buyCard ) = createRefs()

        ConstraintLayout(
            modifier = Modifier.constrainAs(pagerArea) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(buyCard.top)
                // fillToConstraints makes the area take exactly the space between the parent's top
                // and the buy card's top, rather than its own measured size.
                height = Dimension.fillToConstraints
                width = Dimension.fillToConstraints
            }
        ) {
            val (card, indicators) = createRefs()

            // The state is created in this scope so that the HorizontalPager inside the card and
            // the HorizontalPagerIndicator below it read the same current page. Whichever
            // variant's pager is shown reuses this single state.
            val pagerState = rememberPagerState()

            UpsellCard(
                modifier = Modifier
                    .fillMaxSize()
                    .constrainAs(card) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)

                        //make space for indicators
                        if (isBuyNow) {
                            // In buy-now mode the card stops at the indicator's top edge. In offer
                            // mode no indicator is drawn for variants 1, 4, 5 and 6, so the card
                            // runs to the parent's bottom.
                            bottom.linkTo(indicators.top)
                        }
                        else {
                            bottom.linkTo(parent.bottom)
                        }

                        height = Dimension.fillToConstraints
                        width = Dimension.fillToConstraints

                    },

                onClose = {
                    if (viewModel.upsellVariant == 4) {
                        // Variant 4 closes at once whatever isBuyNow holds.
                        immediateClose.invoke()
                    } else if (isBuyNow) {
                        // The first close in buy-now mode returns to the offer view instead of
                        // leaving. isBuyNow becomes false, isTrial is set to true before
                        // updatePrices runs, and prices are reloaded for this navSource. A second
                        // close then takes the final branch and calls immediateClose.
                        viewModel.setIsBuyNow(false)
                        viewModel.isTrial = true
                        viewModel.updatePrices(context, navSource)
                    } else {
                        immediateClose.invoke()
                    }
                },

                upsellView = {
                    when(viewModel.upsellVariant) {
                       // Variants 1, 2, 3 and 5 show the shared UpsellOffer in offer mode and
                       // their own content in buy-now mode.
                       1 -> {
                           if (!isBuyNow) {
                               UpsellOffer(
                                   modifier = Modifier.fillMaxSize()
                               )
                           }
                           else {
                               // One page for each V1 resource. Each page is drawn by
                               // upsellV1Page, with the page index supplied by the pager.
                               HorizontalPager(
                                   count = UpsellVariantResources.V1.resources.size,
                                   modifier = Modifier.fillMaxSize(),
                                   state = pagerState,
                                   content = upsellV1Page
                               )
                           }
                       }
                       2 -> {
                           if (!isBuyNow) {
                               UpsellOffer(
                                   modifier = Modifier.fillMaxSize()
                               )
                           }
                           else {
                               UpsellV2(
                                   modifier = Modifier
                                       .fillMaxSize()
                                       .padding(
                                           top =
                                           if(landscapeOrientation) {
                                               // In landscape the top padding is
                                               // pro_upsell_no_padding, in portrait
                                               // pro_content_side. Variants 3 and 6 repeat the same
                                               // choice.
                                               dimensionResource(id = R.dimen.pro_upsell_no_padding)
                                           }
                                           else {
                                               dimensionResource(id = R.dimen.pro_content_side)
                                           },
                                       ))
                           }
                        }
                       3 -> {
                           if (!isBuyNow) {
                               UpsellOffer(
                                   modifier = Modifier.fillMaxSize()
                               )
                           }
                           else {
                               UpsellV3(
                                   modifier = Modifier
                                       .fillMaxSize()
                                       .padding(top = if(landscapeOrientation) {
                                           dimensionResource(id = R.dimen.pro_upsell_no_padding)
                                       }
                                       else {
                                           dimensionResource(id = R.dimen.pro_content_side)
                                       },
                                       ))
                           }
                       }
                       4 -> {
                           // Variant 4 shows the pager in both modes, with one page more than the
                           // V4 resource list. For example, three V4 resources give four pages.
                           HorizontalPager(
                               count = UpsellVariantResources.V4.resources.size + 1,
                               modifier = Modifier.fillMaxSize(),
                               state = pagerState,
                               content = upsellV4Page
                           )
                       }
                       5 -> {
                           if (!isBuyNow) {
                               UpsellOffer(
                                   modifier = Modifier.fillMaxSize()
                               )
                           }
                           else {
                               // Variant 5 takes the same page count as variant 4 (V4 resources
                               // plus one) but draws its pages with upsellV5Page.
                               HorizontalPager(
                                   count = UpsellVariantResources.V4.resources.size + 1,
                                   modifier = Modifier.fillMaxSize(),
                                   state = pagerState,
                                   content = upsellV5Page
                               )
                           }
                       }
                       6 -> {
                           if (!isBuyNow) {
                               UpsellV6Offer(
                                   modifier = Modifier
                                       .fillMaxSize()
                                       .padding(
                                           top =
                                           if(landscapeOrientation) {
                                               dimensionResource(id = R.dimen.pro_upsell_no_padding)
                                           }
                                           else {
                                               dimensionResource(id = R.dimen.pro_content_side)
                                           },
                                       ))
                           }
                           else {
                               // The page count of variant 6 is fixed at three instead of being
                               // taken from a resource list.
                               HorizontalPager(
                                   count = 3,
                                   modifier = Modifier.fillMaxSize(),
                                   state = pagerState,
                                   content = upsellV6Page
                               )
                           }
                       }
                   }
                }
            )


            // Variants 2 and 3 have no pager. They get an empty Box at the bottom, so the card's
            // bottom link to the indicators reference still has a placed target.
            when(viewModel.upsellVariant) {
                2, 3 -> {
                    Box(modifier = Modifier.constrainAs(indicators) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    })
                }
                else -> {
                    if (isBuyNow) {
                        // The indicator is drawn only in buy-now mode. It follows swipes through
                        // the shared pagerState.
                        HorizontalPagerIndicator(
                            pagerState = pagerState,
                            modifier = Modifier
                                .constrainAs(indicators) {
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                    bottom.linkTo(parent.bottom)
                                }
                                .padding(dimensionResource(id = R.dimen.pro_upsell_page_indicator_padding)),
                            activeColor = ASBTheme.colors.accent,
                            inactiveColor = ASBTheme.colors.onBackgroundLight,
                        )
                    }
                }

            }

        }

        // Read once per composition and passed to whichever buy card is shown.
        val clientState = viewModel.getClientState()

        // Exactly one branch below uses this modifier, so the buyCard reference is constrained
        // once. The card is pinned to the bottom edge and centred across the width.
        val modifier = Modifier.constrainAs(buyCard) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }


        when (viewModel.upsellVariant) {
            // In offer mode variants 1 to 3 show BuyV5 with both monthly and yearly options
            // (onlyYearly false). In buy-now mode they show BuyV1V2V3, which gets the variant
            // number to tell them apart.
            1, 2, 3 -> {
                if (!isBuyNow) {
                    BuyV5(
                        modifier = modifier,
                        onlyYearly = false,
                        setupDisclaimerLink = setupDisclaimerLink,
                        onBtnLoginClick = onBtnLoginClick,
                        badgeText = badgeText,
                        onPurchaseBtn = onPurchaseBtn,
                        monthlyButtonText = monthlyButtonText,
                        yearlyFullPrice = yearlyFullPrice,
                        yearlyDealPrice = yearlyDealPrice,
                        clientState = clientState
                    )
                } else {
                    BuyV1V2V3(
                        modifier = modifier,
                        setupDisclaimerLink = setupDisclaimerLink,
                        onBtnLoginClick = onBtnLoginClick,
                        badgeText = badgeText,
                        onPurchaseBtn = onPurchaseBtn,
                        monthlyButtonText = monthlyButtonText,
                        yearlyFullPrice = yearlyFullPrice,
                        yearlyDealPrice = yearlyDealPrice,
                        variant = viewModel.upsellVariant,
                        clientState = clientState
                    )
                }
            }
            4 -> {
                // BuyV4 is used in both modes and receives neither the badge nor the monthly text,
                // only the yearly prices.
                BuyV4(
                    modifier = modifier,
                    setupDisclaimerLink = setupDisclaimerLink,
                    onBtnLoginClick = onBtnLoginClick,
                    onPurchase = onPurchaseBtn,
                    yearlyFullPrice = yearlyFullPrice,
                    yearlyDealPrice = yearlyDealPrice,
                    clientState = clientState
                )
            }
            5 -> {
                // In buy-now mode variant 5 shows only the yearly option. In offer mode it shows
                // both, like variants 1 to 3.
                BuyV5(
                    modifier = modifier,
                    onlyYearly = isBuyNow,
                    setupDisclaimerLink = setupDisclaimerLink,
                    onBtnLoginClick = onBtnLoginClick,
                    badgeText = badgeText,
                    onPurchaseBtn = onPurchaseBtn,
                    monthlyButtonText = monthlyButtonText,
                    yearlyFullPrice = yearlyFullPrice,
                    yearlyDealPrice = yearlyDealPrice,
                    clientState = clientState
                )
            }
            6 -> {
                // In offer mode the purchase button shows the badge text. In buy-now mode it shows
                // the pro_upgrade_now string, uppercased with the default locale.
                val onBtnText = if (!isBuyNow) badgeText else stringResource(id = R.string.pro_upgrade_now).uppercase(Locale.getDefault())

                BuyV6(
                    modifier = modifier,
                    setupDisclaimerLink = setupDisclaimerLink,
                    onBtnLoginClick = onBtnLoginClick,
                    onPurchaseButtonText = onBtnText,
                    onPurchase = onPurchaseBtn,
                    monthlyButtonText = monthlyButtonText,
                    yearlyFullPrice = yearlyFullPrice,
                    yearlyDealPrice = yearlyDealPrice,
                    isBuyNow = isBuyNow,
                    clientState = clientState
                )
            }
        }
    }

    // Keyed on showErrorToast, so the block runs again only when the value changes. A change from
    // false to true shows the toast once, and it is not repeated while the value stays true. If
    // the value is already true on first composition, the toast also shows.
    LaunchedEffect(key1 = showErrorToast, block = {
        if (showErrorToast) {
            Toast.makeText(context, R.string.snack_error_check_connection, Toast.LENGTH_SHORT).show()
        }
    })
}

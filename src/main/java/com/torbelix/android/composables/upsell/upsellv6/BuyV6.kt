/*
 * Lays out Upsell V6's buy card, where isBuyNow picks between two button layouts placed above the
 * shared footer. In buy-now mode a single button labelled onPurchaseButtonText always asks for a
 * yearly purchase. Otherwise a monthly button and a badged yearly button forward onPurchase
 * unchanged, and each button supplies its own period. The account state and the login and
 * disclaimer callbacks go only to BuyFooter.
 */
package com.torbelix.android.composables.upsell.upsellv6

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.avast.android.core.account.AccountState
import com.torbelix.android.components.upsell.BillingPeriod
import com.torbelix.android.composables.upsell.upsellcommon.BuyFooter
import com.torbelix.android.composables.upsell.upsellcommon.ProButtonBadge
import com.torbelix.android.composables.upsell.upsellcommon.ProButtonMonthly
import com.torbelix.android.composables.upsell.upsellcommon.ProButtonYearly
import com.torbelix.android.ui.R

/**
 * Upsell V6's buy card. In buy-now one button (its text [onPurchaseButtonText]) starts the yearly
 * purchase; on the offer page the monthly and yearly buttons show, the yearly one with
 * [onPurchaseButtonText] as its badge. A signed-out client also gets the restore-purchase link;
 * the purchase disclaimer closes the card.
 */
@Composable
fun BuyV6(
    modifier: Modifier,
    setupDisclaimerLink: (String) -> Unit,
    onBtnLoginClick: () -> Unit,
    onPurchaseButtonText: String,
    onPurchase: (BillingPeriod) -> Unit,
    monthlyButtonText: String,
    yearlyFullPrice: String?,
    yearlyDealPrice: String?,
    isBuyNow: Boolean,
    clientState: AccountState
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(id = R.dimen.pro_content_padding)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isBuyNow) {
            // The monthly-styled button is reused for buy-now. The lambda ignores the period the
            // button passes, so a tap always calls onPurchase(BillingPeriod.YEAR).
            ProButtonMonthly(
                modifier = Modifier.fillMaxWidth(),
                monthlyButtonText = onPurchaseButtonText,
                onPurchaseBtn = { onPurchase(BillingPeriod.YEAR) }
            )
        } else {
            // On this branch the button's own period reaches onPurchase unchanged.
            // monthlyButtonText is used only here.
            ProButtonMonthly(
                modifier = Modifier.fillMaxWidth(),
                monthlyButtonText = monthlyButtonText,
                onPurchaseBtn = onPurchase
            )
            // The Box stacks the badge over the yearly button. Its top padding separates the pair
            // from the monthly button above.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen.pro_content_side))
            ) {
                ProButtonYearly(
                    modifier = Modifier.fillMaxWidth(),
                    yearlyFullPrice = yearlyFullPrice,
                    yearlyDealPrice = yearlyDealPrice,
                    onPurchaseBtn = onPurchase,
                    variableZoneStrikeThrough = false
                )
                // The badge is drawn after the button inside the Box, so it sits on top of the
                // button at its top centre.
                ProButtonBadge(modifier = Modifier.align(Alignment.TopCenter), text = onPurchaseButtonText)
            }
        }
        BuyFooter(clientState, onBtnLoginClick, setupDisclaimerLink)
    }
}

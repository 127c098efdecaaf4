/*
 * Lays out Upsell V4's buy card as a centred, full-width column: one yearly purchase button, then
 * the shared footer. The prices and the purchase callback go straight to the yearly button. The
 * account state and the login and disclaimer callbacks go only to BuyFooter.
 */
package com.torbelix.android.composables.upsell.upsellv4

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
import com.torbelix.android.composables.upsell.upsellcommon.ProButtonYearly
import com.torbelix.android.ui.R

/**
 * Upsell V4's buy card: the yearly offer (full and deal price), the restore-purchase link for a
 * signed-out client and the purchase disclaimer with its links.
 */
@Composable
fun BuyV4(
    modifier: Modifier,
    setupDisclaimerLink: (String) -> Unit,
    onBtnLoginClick: () -> Unit,
    onPurchase: (BillingPeriod) -> Unit,
    yearlyFullPrice: String?,
    yearlyDealPrice: String?,
    clientState: AccountState
) {
    // The horizontal padding is chained after fillMaxWidth. The children therefore get the full
    // width minus pro_content_padding on each side.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(id = R.dimen.pro_content_padding)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The strike-through flag is passed as false, as on V6's yearly button. The button
        // supplies the BillingPeriod that reaches onPurchase.
        ProButtonYearly(
            modifier = Modifier.fillMaxWidth(),
            yearlyFullPrice = yearlyFullPrice,
            yearlyDealPrice = yearlyDealPrice,
            onPurchaseBtn = onPurchase,
            variableZoneStrikeThrough = false
        )
        BuyFooter(clientState, onBtnLoginClick, setupDisclaimerLink)
    }
}

/*
 * Opens the redeem bottom sheet from the expired screen, passing on the three flags it was built
 * with unchanged.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.showRedeemSubscriptionBottomSheet

internal class ExpiredRedeemClickListener(
    val fragment: ExpiredFragment,
    val productKey: Boolean,
    val partnerCode: Boolean,
    val forceRedeem: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) =
        fragment.showRedeemSubscriptionBottomSheet(productKey, partnerCode, forceRedeem)
}

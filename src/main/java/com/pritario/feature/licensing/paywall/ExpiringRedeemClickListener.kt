/*
 * Opens the redeem bottom sheet from the expiring screen. The product-key and partner-code options
 * come from the actions, and redemption is never forced.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.Subscription
import com.pritario.feature.licensing.showRedeemSubscriptionBottomSheet

internal class ExpiringRedeemClickListener(
    private val fragment: ExpiringFragment,
    private val actions: Subscription.Actions
) : View.OnClickListener {
    override fun onClick(v: View) =
        fragment.showRedeemSubscriptionBottomSheet(actions.productKey(), actions.partnerCode(), false)
}

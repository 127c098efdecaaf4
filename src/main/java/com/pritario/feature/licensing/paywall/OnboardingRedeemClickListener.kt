/*
 * Opens the redeem bottom sheet from the onboarding screen with the given product-key and
 * partner-code flags. Redemption is never forced here.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.showRedeemSubscriptionBottomSheet

class OnboardingRedeemClickListener(
    val fragment: OnboardingRequiredFragment,
    val productKey: Boolean,
    val partnerCode: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) =
        fragment.showRedeemSubscriptionBottomSheet(productKey, partnerCode, false)
}

package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.paywall.RedeemSubscriptionDialogFragment.RedeemOption

internal class RedeemOptionClickListener(
    private val fragment: RedeemSubscriptionDialogFragment,
    private val option: Int
) : View.OnClickListener {

    // 0: product key, 1: partner code, anything else: refresh subscription
    override fun onClick(v: View) {
        // Every branch publishes the result before calling dismiss, and any option value other
        // than 0 or 1 falls through to the refresh choice.
        when (option) {
            0 -> {
                fragment.publishResult(RedeemOption.PRODUCT_KEY)
                fragment.dismiss()
            }
            1 -> {
                fragment.publishResult(RedeemOption.PARTNER_CODE)
                fragment.dismiss()
            }
            else -> {
                fragment.publishResult(RedeemOption.REFRESH_SUBSCRIPTION)
                fragment.dismiss()
            }
        }
    }
}

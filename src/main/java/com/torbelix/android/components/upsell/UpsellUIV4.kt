/*
 * Trial-only variant: passing false as regularPlan makes isTrialOnly true. Its yearly text is a
 * single entry joining a billing string, filled with the introductory or store price, and a
 * free-trial string, and it ignores format and strikePrice.
 */
package com.torbelix.android.components.upsell

import SevenZip.StringFormatter
import android.content.Context
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.torbelix.android.ui.R
import java.text.NumberFormat

public open class UpsellUIV4 : UpsellUI(false) {
    override fun applyYearlyPrice(
        context: Context,
        yearlyTier: ProOffer,
        format: NumberFormat,
        strikePrice: Float
    ): List<String> {
        val introductoryPrice =  if (yearlyTier.introductoryPriceAmountMicros == 0L)
            yearlyTier.storePrice else
            yearlyTier.introductoryPrice

        return mutableListOf(
            StringFormatter.concat(
                context.getString(R.string.pro_trial_billing, introductoryPrice),
                context.getString(R.string.pro_trial_free)
            ))
    }
}

/*
 * Builds the price texts of an upgrade screen from store offers; forVariant picks a subclass by
 * variant number, and subclasses override single texts. The strike price from getStrikedPrice
 * feeds both the yearly texts and the badge percentage.
 */
package com.torbelix.android.components.upsell

import SevenZip.StringFormatter
import android.content.Context
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.torbelix.android.ui.R
import com.torbelix.android.utils.TentaUtils
import java.text.NumberFormat
import java.util.Currency

abstract class UpsellUI(val regularPlan: Boolean) {
    companion object {
        /**
         * Numbers without their own branch, such as V1 or any unknown value, get UpsellUIV1.
         */
        fun forVariant(variant: Int): UpsellUI {
            return when (variant) {
                UpsellVariant.V2 -> UpsellUIV2()
                UpsellVariant.V3 -> UpsellUIV3()
                UpsellVariant.V4 -> UpsellUIV4()
                UpsellVariant.V5 -> UpsellUIV5()
                UpsellVariant.V6 -> UpsellUIV6()
                else -> UpsellUIV1()
            }
        }
    }

    val trialSupported: Boolean = true

    open fun getStrikedPrice(monthlyTier: ProOffer?): Float {
        // Twelve monthly prices in currency units; 4990000 micros gives 12 * 4.99 = 59.88. A null
        // monthlyTier throws NullPointerException.
        return 12 * (monthlyTier?.storePriceMicros!! / 1000000f)
    }

    open fun applyYearlyPrice(context: Context, yearlyTier: ProOffer, format: NumberFormat, strikePrice: Float): List<String> {
        return getDefaultYearlyPriceText(context, yearlyTier, format, strikePrice)
    }

    open fun applyBadgeText(context: Context, yearlyTier: ProOffer, strikePrice: Float): String {
        // Saving against the strike price, truncated toward zero: 29.99 against 59.88 gives 100 -
        // 50 = 50.
        val percentage = 100 - ((yearlyTier.storePriceMicros/1000000f)*100/strikePrice).toInt()
        return context.getString(R.string.pro_best_deal,percentage.toString())
    }

    open fun applyMonthlyPrice(context: Context, monthlyTier: ProOffer): String {
        val price = if (monthlyTier.introductoryPriceAmountMicros == 0L)
            monthlyTier.storePrice else
            monthlyTier.introductoryPrice
        return context.getString(R.string.pro_price_month, price)
    }

    open fun getNumberFormat(context: Context, currencyCode: String): NumberFormat {
        val numberFormat = NumberFormat.getCurrencyInstance(TentaUtils.getApplicationLocale(context))
        // Caps fractional digits at two; Currency.getInstance throws IllegalArgumentException for
        // an unknown code.
        numberFormat.maximumFractionDigits = 2
        numberFormat.currency = Currency.getInstance(currencyCode)
        return numberFormat
    }

    open fun getDefaultYearlyPriceText(context: Context, yearlyTier: ProOffer, format: NumberFormat, strokePrice: Float): List<String> {
        val introductoryPrice = if (yearlyTier.introductoryPriceAmountMicros == 0L)
            yearlyTier.storePrice else
            yearlyTier.introductoryPrice
        // Two entries, each built by StringFormatter.concat with a trailing space: the formatted
        // strike price, then the introductory or store price text.
        return mutableListOf(StringFormatter.concat(format.format(strokePrice.toDouble())
                , " "), StringFormatter.concat(introductoryPrice, " "))
    }

    /**
     * trialSupported is fixed to true, so this is simply the negation of regularPlan.
     */
    val isTrialOnly: Boolean
        get() = trialSupported && !regularPlan
}

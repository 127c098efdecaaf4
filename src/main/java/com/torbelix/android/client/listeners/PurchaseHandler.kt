/*
 * Turns a finished purchase into an analytics event. It reads the offer's price, currency and sku,
 * decides whether the purchase was a trial or a full subscription, and records the matching event
 * with those values as parameters.
 */
package com.torbelix.android.client.listeners

import com.avast.android.secure.browser.billing.license.ProFeature
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.torbelix.android.analytics.IT
import com.torbelix.android.client.model.PlanType
import com.torbelix.android.logic.firebase.retrieveAnalyticsManager
import com.torbelix.android.repo.AppVM
import com.torbelix.android.utils.Logger
import org.apache.commons.lang3.StringUtils

object PurchaseHandler : PurchaseCallback {

    override fun handlePurchase(tier: ProOffer, proFeature: ProFeature?) {
        Logger.BILLING.i { "purchase registration finished $tier -> $proFeature" }
        // Without a granted feature, no event is recorded.
        if (proFeature == null) return

        // an unknown plan sku counts as a trial
        var isTrial = proFeature.hasTrial
        try {
            // The purchase is a trial if either the feature or the plan behind the sku reports
            // one.
            isTrial = isTrial || PlanType.Helper.hasTrial(tier.sku)
        }
        catch (ex: IllegalArgumentException) {
            Logger.BILLING.w { "$ex" }
            isTrial = true
        }

        val data: MutableMap<String, Any?> = mutableMapOf<String, Any?>()
        val micros: Long = tier.storePriceMicros
        val currency = tier.storeCurrencyCode
        // Store prices are in millionths, so 4990000 micros becomes 4.99.
        val amount: String = (micros / 1000000F).toString()

        data["currency"] = currency
        data["price"] = amount

        // The same currency and amount are also written under the af_-prefixed keys, so both key
        // sets carry identical values.
        data["af_currency"] = currency
        data["af_revenue"] = amount

        // A null sku is sent as "N/A".
        data["tier_sku"] = StringUtils.defaultString(tier.sku, "N/A")

        val event = if (isTrial) {
            IT.UPSELL_TRIAL_COMPLETED
        }
        else {
            IT.UPSELL_SUBSCRIPTION_COMPLETED
        }
        // The map is cast to the non-null value type that record takes.
        @Suppress("UNCHECKED_CAST")
        retrieveAnalyticsManager(AppVM.app).record(event, params = data as Map<String, Any>)
    }
}

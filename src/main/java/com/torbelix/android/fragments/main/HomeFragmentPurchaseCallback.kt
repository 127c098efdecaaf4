/*
 * Reacts to the outcome of a purchase started from a promo card. It acts only when the offer has
 * both a non-blank sku and a non-blank store currency code. In that case it records one analytics
 * event with the card key (or N/A), the sku, the card price as a double and the currency. A null
 * proFeature records a cancellation and any other value records a completion. Offers failing the
 * check are ignored entirely.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import com.avast.android.secure.browser.billing.license.ProFeature
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.torbelix.android.analytics.IT
import com.torbelix.android.client.listeners.PurchaseCallback
import com.torbelix.android.foreground.cards.PromoCard
import com.torbelix.android.foreground.cards.StaticCardData

import org.apache.commons.lang3.StringUtils

class HomeFragmentPurchaseCallback(
    private val homeFragment: HomeFragment,
    private val promoCard: PromoCard,
    private val cardData: StaticCardData
) : PurchaseCallback {

    override fun handlePurchase(tier: ProOffer, proFeature: ProFeature?) {
        HomeFragmentHandlePurchase(tier, cardData)
        // isNoneBlank rejects null, empty and whitespace-only values, which is why the !! on the
        // currency below cannot throw.
        if (StringUtils.isNoneBlank(tier.sku, tier.storeCurrencyCode)) {
            homeFragment.analyticsManager.record(
                if (proFeature == null) IT.PROMOCARD_SUBSCRIPTION_CANCELED else IT.PROMOCARD_SUBSCRIPTION_COMPLETED,
                params = mapOf("card_key" to (promoCard.key ?: "N/A"),
                        "tier_sku" to tier.sku,
                        "price" to promoCard.price.toDouble(),
                        "currency" to tier.storeCurrencyCode!!
                )
            )
            // Only a completed purchase expires the card; after a cancellation the card stays
            // unexpired.
            if (proFeature != null) promoCard.expire()
        }
    }
}

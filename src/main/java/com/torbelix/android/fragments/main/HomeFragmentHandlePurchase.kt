/*
 * Builds on demand a message naming the purchased offer's sku and the promo card data being
 * expired.
 */
package com.torbelix.android.fragments.main

import com.avast.android.secure.browser.billing.offers.ProOffer
import com.torbelix.android.foreground.cards.StaticCardData

internal class HomeFragmentHandlePurchase(private val tier: ProOffer, private val cardData: StaticCardData) : () -> String? {
    override fun invoke(): String = "purchase done of ${tier.sku}, expiring promo card $cardData"
}

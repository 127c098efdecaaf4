package com.torbelix.android.client.listeners

import com.avast.android.secure.browser.billing.license.ProFeature
import com.avast.android.secure.browser.billing.offers.ProOffer

/**
 * Told when a purchase of [ProOffer] finished; the feature is null when nothing was bought.
 */
interface PurchaseCallback {
    fun handlePurchase(tier: ProOffer, proFeature: ProFeature?)
}

/*
 * Builds a message holding the offer's string form, only when invoke runs.
 */
package com.torbelix.android.fragments.main

import com.avast.android.secure.browser.billing.offers.ProOffer

internal class HomeFragmentOnInstantPurchase(private val tier: ProOffer) : () -> String? {
    override fun invoke(): String = "product tier: $tier"
}

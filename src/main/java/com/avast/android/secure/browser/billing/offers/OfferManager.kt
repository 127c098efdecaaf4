/*
 * Declares the offer-loading contract: a readable and observable OfferState, plus lookups of
 * single, identity and JSON-listed SKU offers.
 */
package com.avast.android.secure.browser.billing.offers

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import java.util.concurrent.TimeUnit

interface OfferManager {
	fun getState(): OfferState
	val stateFlow: LiveData<OfferState>

	suspend fun getIdentityPrice(): Long

	@WorkerThread
	fun getOffer(sku: String): ProOffer?

	suspend fun getSupportedOffers(skuJson: String): List<ProOffer>

	suspend fun update(force: Boolean = false)

	companion object {
		// Five minutes, which is 300,000 milliseconds.
		internal val CACHE_TTL_IN_MILLIS = TimeUnit.MINUTES.toMillis(5)
		// Fallback SKU list that getSkuArray returns whenever the given JSON cannot be parsed.
		internal val DEFAULT_ACTIVE_SKUS = arrayOf(
			"dwvpn.monthly",
			"dwvpn.yearly",
			"dwvpn.buynow.monthly",
			"dwvpn.buynow.yearly",
		)
	}
}

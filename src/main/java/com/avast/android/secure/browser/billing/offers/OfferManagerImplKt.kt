/*
 * Parses SKU lists from JSON and asks the legacy repository to refresh billing for them.
 */
@file:JvmName("OfferManagerImplKt")

package com.avast.android.secure.browser.billing.offers

import com.torbelix.android.utils.Logger
import org.json.JSONArray

/**
 * Any parse failure, such as "" or a non-string element, is logged and returns
 * DEFAULT_ACTIVE_SKUS, while ["a","b"] gives [a, b].
 */
fun getSkuArray(skuJson: String): Array<String> = try {
	val jsonArray = JSONArray(skuJson)
	Array(jsonArray.length()) { i -> jsonArray.getString(i) }
}
catch (e: Exception) {
	Logger.BILLING.e { "loading default tiers for invalid JSON $skuJson" }
	OfferManager.DEFAULT_ACTIVE_SKUS
}

suspend fun OfferManager.refreshBillingSetup(skuJson: String) {
	val skuArray = getSkuArray(skuJson)
	// A receiver that is not an OfferManagerImpl fails this cast inside runCatching, and the
	// failure is only logged.
	runCatching { (this as OfferManagerImpl).legacyRepository.refreshBillingSetup(skuArray.asList()) }
		.onFailure { Logger.OFFER.et(it) { "error refreshing billing setup" } }
}

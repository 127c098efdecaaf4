package com.avast.android.secure.browser.billing.offers

/**
 * A store offer (one SKU) with the prices the store lists for it.
 */
data class ProOffer(
    val id: String,
    val sku: String,
    val storePrice: String?,
    val storeTitle: String,
    val storeDescription: String?,
    val storePriceMicros: Long,
    val storeCurrencyCode: String?,
    val freeTrialPeriod: String?,
    val introductoryPrice: String?,
    val introductoryPriceAmountMicros: Long,
    val introductoryPricePeriod: String?,
    val introductoryPriceCycles: Int,
    val originalPrice: String?,
    val originalPriceAmountMicros: Long,
)

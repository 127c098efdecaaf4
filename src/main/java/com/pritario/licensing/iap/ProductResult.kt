package com.pritario.licensing.iap

/**
 * Data class for product result
 *
 * @param product [Product]
 * @param error [BillingError] if any error occurred during the operation
 */
public data class ProductResult(
    val product: Product = Product(),
    val error: BillingError? = null
)

package com.pritario.licensing.iap

/**
 * Data class for product list result
 *
 * @param products list of products
 * @param error [BillingError] if any error occurred during the operation
 */
public data class ProductListResult(
    val products: List<Product> = listOf(),
    val error: BillingError? = null
)

/*
 * Purchase-options lookup result: products, two flags, and an optional error.
 */
package com.pritario.licensing.iap

data class PurchaseOptions(
    val products: List<Product> = emptyList(),
    val sos: Boolean = false,
    val eStore: Boolean = false,
    val error: PurchaseOptionsError? = null
)

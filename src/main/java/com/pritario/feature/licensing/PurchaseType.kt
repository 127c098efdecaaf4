package com.pritario.feature.licensing

/**
 * The purchase type is a way to help subscription determine which purchase option to use.
 *
 */
enum class PurchaseType {
    /**
     * Each new constant needs an entry in PurchaseOptionsHolder's map.
     */
    PURCHASE,
    RENEW,
    UPSELL,
    CROSS_SELL
}

package com.torbelix.android.components.upsell

import org.apache.commons.lang3.StringUtils

/**
 * The billing period. Represents a period for a given package.
 */
enum class BillingPeriod {
    MONTH,
    YEAR;

    /**
     * Verifies if the given sku is related to this billing period
     *
     * @param sku The sku to verify with
     * @return True if the billing period corresponds to the given sku, false otherwise.
     */
    fun matches(sku: String): Boolean {
        // This is a case-sensitive substring test. A sku containing neither word matches no
        // period, and one containing both words matches both.
        if (StringUtils.contains(sku, "monthly") && this == MONTH) return true
        return StringUtils.contains(sku, "yearly") && this == YEAR
    }
}

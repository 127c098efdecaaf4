/*
 * SKU lookup outcome; the details and the billing error are both optional.
 */
package com.pritario.licensing.iap

import com.android.billingclient.api.SkuDetails

data class SkuResult(
    val skuDetails: SkuDetails? = null,
    val error: BillingError? = null
)

/*
 * Purchase-options failure that may carry a network error, XLS statuses or a billing error.
 */
package com.pritario.licensing.iap

import com.android.volley.VolleyError

data class PurchaseOptionsError(
    val volleyError: VolleyError? = null,
    val detailedStatus: List<XlsDetailedStatus> = emptyList(),
    val billingError: BillingError? = null
)

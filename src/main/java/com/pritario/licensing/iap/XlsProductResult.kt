/*
 * Holds a product lookup's outcome. detailedStatus defaults to the status carried by volleyError,
 * or an empty list.
 */
package com.pritario.licensing.iap

import com.android.volley.VolleyError

data class XlsProductResult(
        val products: List<XlsProduct> = emptyList(),
        val volleyError: VolleyError? = null,
        val detailedStatus: List<XlsDetailedStatus> = volleyError?.detailedStatus ?: emptyList()
)

/*
 * Builds a warning that lists the SKU details received, where a null list prints as null and an
 * empty one as [].
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.SkuDetails

internal class SkuDetailsEmptyLog(
    private val skuDetailsList: List<SkuDetails>?
) : () -> String {

    override fun invoke() = "sku details null or empty, check to see if these SKUs are correctly published:\n$skuDetailsList"
}

package com.pritario.licensing.iap

import com.android.billingclient.api.BillingClient

/**
 * INAPP is always included. SUBS is added only when the subscriptions feature check returns OK.
 */
internal fun BillingClient.supportedSkuTypes(): List<String> {
    val types = mutableListOf(BillingClient.SkuType.INAPP)
    if (isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode
        == BillingClient.BillingResponseCode.OK
    ) {
        types.add(BillingClient.SkuType.SUBS)
    }
    return types
}

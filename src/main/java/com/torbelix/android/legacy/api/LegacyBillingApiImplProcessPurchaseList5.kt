/*
 * Runs inside a coroutine and suspends on the billing client's acknowledge call. A successful
 * acknowledgement marks each of the purchase's SKUs as purchased and acknowledged.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.torbelix.android.utils.Logger
import kotlinx.coroutines.CoroutineScope

// Acknowledges the purchase if needed, then marks it as the active subscription.
internal suspend fun CoroutineScope.processPurchaseList5(
    purchase: Purchase,
    impl: LegacyBillingApiImpl
) {
  // Purchases that are already acknowledged skip the acknowledge call and go straight to becoming
  // active.
  if (!purchase.isAcknowledged) {
    val params = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchase.purchaseToken)
        .build()
    val result = impl.billingClient.acknowledgePurchase(params)
    // On failure only an error is logged and SKU states stay unchanged, yet the purchase still
    // becomes active below.
    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
      Logger.BILLING.e(LegacyBillingApiImplProcessPurchaseList51(purchase))
    } else {
      purchase.skus.forEach { sku ->
        impl.setSkuState(sku, LegacyBillingApiImpl.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED)
      }
    }
  }
  impl.setActiveSubscription(purchase)
}

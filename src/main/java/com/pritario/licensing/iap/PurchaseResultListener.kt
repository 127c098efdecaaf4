/*
 * Turns a Play Billing purchase callback into a single ProductResult that a caller can await
 * through the CompletableDeferred. An OK response yields a copy of the product built from its
 * matching purchase. Any other response code is mapped to a BillingError.
 */
package com.pritario.licensing.iap

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.CompletableDeferred

internal class PurchaseResultListener(
        private val deferredProductResult: CompletableDeferred<ProductResult>,
        private val product: Product
) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        SymLog.d("licensing", "purchaseProductInternal: billingResult=${billingResult.responseCode}")
        // Only the first complete call on the deferred takes effect, so if this callback fires
        // again its result is dropped.
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // This is null both when purchases is null and when no purchase lists this
                // product's id, and both cases end at PURCHASE_INFO_NULL.
                val purchase = purchases?.firstOrNull { it.skus.contains(product.id) }
                if (purchase != null) {
                    val updatedProduct = product.copy(purchase)
                    deferredProductResult.complete(ProductResult(updatedProduct))
                } else {
                    deferredProductResult.complete(ProductResult(product, BillingError.PURCHASE_INFO_NULL))
                }
            }
            else -> {
                // SKU_PURCHASE_FAILED is passed to getBillingError along with the raw code.
                deferredProductResult.complete(
                        ProductResult(product, PlayBillingClient.getBillingError(billingResult.responseCode, BillingError.SKU_PURCHASE_FAILED))
                )
            }
        }
    }
}

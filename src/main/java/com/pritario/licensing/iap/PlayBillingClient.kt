/*
 * Wraps the Play Billing library in suspend functions. Each function that queries or purchases
 * opens a billing connection, runs its request and closes the connection in a finally block.
 * billingClient turns the callback-based connection setup into a suspension, and getBillingError
 * maps response codes to BillingError values with a fallback chosen per call. Purchasing runs in a
 * fixed order: queryPurchase, built on queryPurchases, checks ownership first, and only
 * ITEM_NOT_OWNED leads on to querySku for fresh details and then to purchaseProductInternal.
 */
package com.pritario.licensing.iap

import com.android.billingclient.api.BillingClient
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * In-app is always listed; subscriptions are added only when the device reports that feature as
 * OK, giving one or two types, in-app first.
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

internal class PlayBillingClient(private val context: Context) {
    /**
     * Suspends until a ready client is available. A client that is already ready resumes at once;
     * otherwise a connection is started, and the coroutine resumes with the client on OK setup or
     * fails with a BillingException. The listener receives purchase updates for this connection,
     * and the default one ignores them.
     */
    internal suspend fun billingClient(listener: PurchasesUpdatedListener = PurchasesUpdatedListener { _, _ -> }): BillingClient =
        suspendCancellableCoroutine { continuation ->
            val billingClient = Provider.getBillingClient(context, listener)
            if (!billingClient.isReady) {
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(result: BillingResult) {
                        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                            SymLog.d("licensing", "onBillingSetupFinished: ${result.responseCode} ${result.debugMessage}")
                            billingClient.endConnection()
                            // A failed setup ends the connection and maps its code, falling back
                            // to SERVICE_DISCONNECTED when the code has no mapping.
                            continuation.resumeWithException(BillingException(getBillingError(result.responseCode, BillingError.SERVICE_DISCONNECTED)))
                        } else {
                            continuation.resume(billingClient)
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        SymLog.d("licensing", "onBillingServiceDisconnected")
                        billingClient.endConnection()
                        // A disconnect can arrive after setup has already resumed the coroutine,
                        // and resuming twice would throw, hence the check.
                        if (!continuation.isCompleted) {
                            continuation.resumeWithException(BillingException(BillingError.SERVICE_DISCONNECTED))
                        } else {
                            SymLog.e("licensing", "coroutine is cancelled or finished already")
                        }
                    }
                })
            } else {
                continuation.resume(billingClient)
            }

            // If the caller is cancelled while waiting, the connection is closed.
            continuation.invokeOnCancellation {
                billingClient.endConnection()
            }
        }

    fun getManageSubscriptionIntent(productId: String? = null): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // With a product id the intent targets that subscription of this app's package;
            // without one it opens the general subscriptions page.
            data = if (productId != null) Uri.parse("https://play.google.com/store/account/subscriptions?sku=$productId&package=${context.packageName}")
            else Uri.parse("https://play.google.com/store/account/subscriptions")
        }
    }

    /**
     * Launches the billing flow and waits for the PurchaseResultListener to complete the deferred
     * with the outcome, so the listener is given to the connection before launching.
     */
    private suspend fun purchaseProductInternal(activity: Activity, product: Product, params: BillingFlowParams): ProductResult {
        var billingClient: BillingClient? = null
        return try {
            val result = CompletableDeferred<ProductResult>()
            billingClient = billingClient(PurchaseResultListener(result, product))
            // Without window focus the flow is not launched and a generic ERROR is returned; the
            // finally block still closes the connection.
            if (!activity.hasWindowFocus()) {
                SymLog.w("licensing", "purchaseProductInternal: ${product.id} activity not in focus")
                return ProductResult(product, BillingError.ERROR)
            }
            val launchResult = billingClient.launchBillingFlow(activity, params)
            SymLog.d("licensing", "purchaseProductInternal: ${product.id} launchResponseCode=${launchResult.responseCode}")
            if (launchResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Suspends until the purchase listener completes the deferred; a failed launch
                // instead returns at once, falling back to BILLING_UNAVAILABLE for unmapped codes.
                result.await()
            } else {
                ProductResult(product, getBillingError(launchResult.responseCode, BillingError.BILLING_UNAVAILABLE))
            }
        } catch (e: BillingException) {
            ProductResult(product, e.error)
        } finally {
            billingClient?.endConnection()
        }
    }

    /**
     * Fetches details for a single SKU of the given type; a failed connection becomes the
     * exception's error instead of propagating.
     */
    private suspend fun querySku(sku: String, type: String): SkuResult {
        var billingClient: BillingClient? = null
        return try {
            billingClient = billingClient()
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(sku))
                .setType(type)
                .build()
            val result = billingClient.querySkuDetails(params)
            if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // The list is matched by id again, so a null or mismatched list yields
                // SKU_DETAILS_NOT_FOUND rather than another SKU's details.
                val skuDetails = result.skuDetailsList?.find { skuDetails -> skuDetails.sku == sku }
                if (skuDetails != null) {
                    SkuResult(skuDetails)
                } else {
                    SymLog.d("licensing", "queryProduct: $sku not found")
                    SkuResult(error = BillingError.SKU_DETAILS_NOT_FOUND)
                }
            } else {
                SymLog.d("licensing", "queryProduct: $sku responseCode=${result.billingResult.responseCode}")
                SkuResult(error = getBillingError(result.billingResult.responseCode, BillingError.SKU_RESPONSE_ERROR))
            }
        } catch (e: BillingException) {
            SkuResult(error = e.error)
        } finally {
            billingClient?.endConnection()
        }
    }

    // Returns the existing purchase when the product is already owned, otherwise launches the billing flow.
    suspend fun purchaseProduct(activity: Activity, product: Product): ProductResult {
        // An owned product returns its purchase data with no error and no flow. Any error other
        // than ITEM_NOT_OWNED is passed on. Only a product that is not owned proceeds to fresh SKU
        // details and the purchase flow.
        val existingProduct = queryPurchase(product)
        if (existingProduct.error == null) {
            return ProductResult(existingProduct.product)
        } else if (existingProduct.error != BillingError.ITEM_NOT_OWNED) {
            return ProductResult(existingProduct.product, existingProduct.error)
        } else {
            val q = querySku(product.id, product.type)
            val skuDetails = q.skuDetails
            if (skuDetails == null) {
                return ProductResult(existingProduct.product, q.error)
            }

            val params: BillingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            // The product passed on carries the freshly fetched SKU details.
            return purchaseProductInternal(activity, product.copy(skuDetails), params)
        }
    }

    suspend fun purchaseUpgradedProduct(activity: Activity, productFrom: Product, productTo: Product): ProductResult {
        // Ownership is checked on the target product, so a target that is already owned returns at
        // once and the old subscription is left alone.
        val existingProduct = queryPurchase(productTo)
        if (existingProduct.error == null) {
            return ProductResult(existingProduct.product)
        } else if (existingProduct.error != BillingError.ITEM_NOT_OWNED) {
            return ProductResult(existingProduct.product, existingProduct.error)
        } else {
            val q = querySku(productTo.id, productTo.type)
            val skuDetails = q.skuDetails
            if (skuDetails == null) {
                return ProductResult(existingProduct.product, q.error)
            }

            // The old purchase token identifies the subscription being replaced; the proration
            // mode switches at once and charges the prorated price.
            val params= BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE)
                        .setOldSkuPurchaseToken(productFrom.purchaseToken)
                        .build()
                ).build()
            return purchaseProductInternal(activity, productTo.copy(skuDetails), params)
        }
    }

    /**
     * Fills in price and other details from Play; on failure the product comes back unchanged
     * together with the error.
     */
    suspend fun queryProduct(product: Product): ProductResult {
        val q = querySku(product.id, product.type)
        return if (q.skuDetails != null) {
            ProductResult(product.copy(q.skuDetails))
        } else {
            ProductResult(product, q.error)
        }
    }

    /**
     * Loads all purchases and takes the first whose id matches. The result keeps the caller's
     * fields and adds the purchase fields, or carries ITEM_NOT_OWNED when nothing matches.
     */
    suspend fun queryPurchase(product: Product): ProductResult {
        val skuPurchases = queryPurchases()
        if (skuPurchases.error == null) {
            val skuPurchase = skuPurchases.products.find { skuPurchase ->
                skuPurchase.id == product.id
            }
            return if (skuPurchase != null) {
                ProductResult(
                    product.copy(
                        purchaseState = skuPurchase.purchaseState,
                        purchaseToken = skuPurchase.purchaseToken,
                        purchaseTime = skuPurchase.purchaseTime,
                        developerPayload = skuPurchase.developerPayload,
                        orderId = skuPurchase.orderId,
                        signature = skuPurchase.signature,
                        isAcknowledged = skuPurchase.isAcknowledged,
                        isAutoRenewing = skuPurchase.isAutoRenewing,
                        packageName = skuPurchase.packageName,
                        quantity = skuPurchase.quantity,
                        originalJson = skuPurchase.originalJson
                    )
                )
            } else {
                ProductResult(product, BillingError.ITEM_NOT_OWNED)
            }
        } else {
            return ProductResult(product, skuPurchases.error)
        }
    }

    /**
     * Gathers purchases of every supported type into one list. The first type whose query fails
     * ends the call with that error, and purchases gathered so far are discarded.
     */
    suspend fun queryPurchases(): ProductListResult {
        var billingClient: BillingClient? = null
        return try {
            billingClient = billingClient()

            val purchases = mutableListOf<Product>()
            for (type in billingClient.supportedSkuTypes()) {
                val result = billingClient.queryPurchasesAsync(type)
                if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    SymLog.d("licensing", "queryPurchases: $type purchasesList=${result.purchasesList.size}")

                    // Each purchase is copied onto a blank product of the queried type, so the
                    // result records which type it came from.
                    result.purchasesList.forEach { purchase ->
                        purchases.add(Product(type = type).copy(purchase))
                    }
                } else {
                    SymLog.w("licensing", "queryPurchases: $type responseCode=${result.billingResult.responseCode}")
                    return ProductListResult(error = getBillingError(result.billingResult.responseCode, BillingError.QUERY_PURCHASES_FAILED))
                }
            }

            ProductListResult(purchases)
        } catch (e: BillingException) {
            ProductListResult(error = e.error)
        } finally {
            billingClient?.endConnection()
        }
    }

    companion object {
        /**
         * Maps a library response code to the matching BillingError. Any other code, OK included,
         * yields the caller's fallback, so each call site decides what an unmapped code means.
         */
        fun getBillingError(responseCode: Int, fallbackError: BillingError): BillingError {
            return when (responseCode) {
                BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> BillingError.SERVICE_TIMEOUT
                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> BillingError.FEATURE_NOT_SUPPORTED
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> BillingError.SERVICE_DISCONNECTED
                BillingClient.BillingResponseCode.USER_CANCELED -> BillingError.USER_CANCELED
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> BillingError.SERVICE_UNAVAILABLE
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> BillingError.BILLING_UNAVAILABLE
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> BillingError.ITEM_UNAVAILABLE
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> BillingError.DEVELOPER_ERROR
                BillingClient.BillingResponseCode.ERROR -> BillingError.ERROR
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> BillingError.ITEM_ALREADY_OWNED
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> BillingError.ITEM_NOT_OWNED
                else -> fallbackError
            }
        }
    }
}

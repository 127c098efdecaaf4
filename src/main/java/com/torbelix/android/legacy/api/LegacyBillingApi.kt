/*
 * Offers state flows per SKU for ownership and for whether a purchase is possible, and plain
 * getters for loaded SKU details and the active subscription. It also offers a shared flow of new
 * purchases, launchBillingFlow to buy with optional replacement of a held subscription, and
 * refresh to reload data for given SKUs.
 */
package com.torbelix.android.legacy.api

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The store's subscriptions: what can be bought, what is bought, and the purchase flow.
 */
interface LegacyBillingApi {
    fun getBillingFlowInProcess(): Flow<Boolean>

    fun loadNewSubscriptions(): SharedFlow<Purchase>

    fun canPurchase(sku: String): Flow<Boolean>

    fun getActiveSubscription(): Purchase?

    fun getSkuDetails(sku: String): SkuDetails?

    fun getSkuDetails(vararg skus: String): List<SkuDetails>

    fun isPurchased(sku: String): Flow<Boolean>

    fun launchBillingFlow(activity: Activity?, sku: String, vararg upgradeSkus: String)

    suspend fun refresh(forSkus: List<String>)
}

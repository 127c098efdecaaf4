package com.pritario.feature.licensing

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.pritario.licensing.iap.Product
import com.lanretro.nlt.PurchaseReceipt
import com.lanretro.symlog.SymLog
import kotlinx.coroutines.flow.flowOf

/**
 * The cloud connect step after a store purchase: opens [cloudConnectRequest] with the purchase
 * [receipts] from [fragment] while its view is at least CREATED.
 */
internal suspend fun startCloudConnect(
    fragment: Fragment,
    cloudConnectRequest: CCRequest,
    receipts: List<PurchaseReceipt> = emptyList(),
    hashtags: String = ""
) = startCloudConnectRepeat(
    fragment, Lifecycle.State.CREATED, cloudConnectRequest, fragment, receipts, null, hashtags
)

/**
 * Opens the cloud connect flow [ccWorkflow] from this fragment; [extras] are the receipts it
 * carries, and a `cckey` in [query] is the key it onboards with.
 */
internal suspend fun Fragment.cloudConnectInLifecycle(
    ccWorkflow: CCRequest,
    extras: List<PurchaseReceipt>,
    query: String,
    hashtags: String
) {
    val cckey = query.split('&').map { it.split('=', limit = 2) }
        .firstOrNull { it.size == 2 && it[0] == "cckey" }?.get(1)
    startCloudConnectRepeat(this, Lifecycle.State.CREATED, ccWorkflow, this, extras, cckey, hashtags)
}

/** Buys [product] beside the current subscription and opens the cross-sell cloud connect flow. */
internal suspend fun Fragment.crossSellInLifecycle(product: Product) {
    val result = Provider.getBilling(requireContext()).purchaseProduct(requireActivity(), product)
    SymLog.d("licensing", "onCrossSellNow: ${product.id} result=$result")
    // As for the upsell, only a successful purchase starts cloud connect.
    if (result.error == null) {
        startCloudConnect(
            fragment = this,
            cloudConnectRequest = CCRequest.SUBSCRIPTION_CROSS_SELL,
            receipts = listOf(result.product.receipt),
        )
    }
}

/** Navigates this fragment for one [activeState], as [collectStateNavigation] does for each state. */
internal suspend fun Fragment.stateNavigationInLifecycle(
    activeState: Subscription.ActiveState,
    deeplink: DeepLink?,
    owner: LifecycleOwner,
    destinationActionId: Int
) = flowOf(activeState).collectStateNavigation(deeplink, this, owner, destinationActionId)

/**
 * The buy button of a product card: starts the [purchaseType] purchase of this product from
 * [fragment]; the fragment follows the result to [returnUrl] with [navOptions].
 */
internal fun Product.onPickedProduct(
    fragment: Fragment,
    purchaseType: PurchaseType,
    hashtags: String,
    returnUrl: String?,
    navOptions: androidx.navigation.NavOptions
) = fragment.performPurchase(purchaseType, this, hashtags)

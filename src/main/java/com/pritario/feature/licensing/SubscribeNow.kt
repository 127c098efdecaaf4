/*
 * Buys a product through the billing provider and logs analytics both before the purchase and with
 * its result. On success it hands the purchased receipt to cloud connect.
 */
package com.pritario.feature.licensing

import androidx.fragment.app.Fragment

import com.pritario.licensing.iap.Product
import com.lanretro.symlog.SymLog

suspend fun subscribeNow(fragment: Fragment, product: Product, hashtags: String, renew: Boolean) {
    Provider.analytics.logAllPurchasing(product, hashtags)
    val billing = Provider.getBilling(fragment.requireContext())
    val result = billing.purchaseProduct(fragment.requireActivity(), product)
    SymLog.d("licensing", "onSubscribeNow: ${product.id} result=$result")
    Provider.analytics.logAllPurchase(fragment.requireContext(), result, hashtags)
    // A billing error stops here after logging. Otherwise renew picks RENEW and false picks
    // ONBOARD_WITH_RECEIPTS, sending the single new receipt.
    if (result.error == null) {
        startCloudConnect(
            fragment = fragment,
            cloudConnectRequest = if (renew) CCRequest.RENEW else CCRequest.ONBOARD_WITH_RECEIPTS,
            receipts = listOf(result.product.receipt),
            hashtags = hashtags
        )
    }
}

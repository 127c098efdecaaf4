/*
 * Upgrades an owned subscription to the given product. It first queries existing purchases and
 * starts the upgrade purchase only when that query succeeds and returns at least one product. A
 * failed or empty query instead shows an indefinite snackbar whose close action dismisses it.
 */
package com.pritario.feature.licensing

import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.pritario.licensing.iap.Product
import com.lanretro.symlog.SymLog

suspend fun upsellNow(fragment: Fragment, product: Product) {
    val billing = Provider.getBilling(fragment.requireContext())
    val query = billing.queryPurchases()
    if (query.error != null || query.products.isEmpty()) {
        Snackbar.make(
            fragment.requireView(),
            fragment.getString(R.string.license_upgrade_google_play_error_message),
            Snackbar.LENGTH_INDEFINITE,
        )
            .apply {
                setAction(R.string.license_popup_close, SnackbarDismissListener(this))
                show()
            }
    } else {
        // The first queried product is the one replaced; any further owned products are not
        // considered.
        val result = Provider.getBilling(fragment.requireContext()).purchaseUpgradedProduct(fragment.requireActivity(), query.products.first(), product)
        SymLog.d("licensing", "onUpsellNow: ${product.id} result=$result")
        // On success cloud connect runs as SUBSCRIPTION_UPGRADE with the new receipt and no
        // hashtags argument.
        if (result.error == null) {
            startCloudConnect(
                fragment = fragment,
                cloudConnectRequest = CCRequest.SUBSCRIPTION_UPGRADE,
                receipts = listOf(result.product.receipt),
            )
        }
    }
}

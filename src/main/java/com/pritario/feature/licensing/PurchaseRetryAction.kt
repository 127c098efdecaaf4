/*
 * Error-dialog callback for a failed purchase: on RETRY it calls performPurchase again with the
 * same purchase type, product and hashtags, and it ignores every other action.
 */
package com.pritario.feature.licensing

import androidx.fragment.app.Fragment

import com.pritario.feature.licensing.paywall.ErrorDialogFragment
import com.pritario.licensing.iap.Product

internal class PurchaseRetryAction(
    private val fragment: Fragment,
    private val purchaseType: PurchaseType,
    private val product: Product,
    private val hashtags : String
) : (ErrorDialogFragment.Action) -> Unit {
    override fun invoke(action: ErrorDialogFragment.Action) {
        if (action == ErrorDialogFragment.Action.RETRY) {
            fragment.performPurchase(purchaseType, product, hashtags)
        }
    }
}

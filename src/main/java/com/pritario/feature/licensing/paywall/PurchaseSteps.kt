package com.pritario.feature.licensing.paywall

import androidx.fragment.app.Fragment
import com.pritario.feature.licensing.PurchaseType
import com.pritario.feature.licensing.performPurchase
import com.pritario.licensing.iap.Product

/**
 * The plans list's subscribe button: starts the [purchaseType] purchase of [product] from
 * [fragment]; the fragment follows the result to [returnUrl].
 */
internal fun onPurchaseButtonClick(
    fragment: Fragment,
    purchaseType: PurchaseType,
    product: Product,
    hashtags: String,
    returnUrl: String?
) = fragment.performPurchase(purchaseType, product, hashtags)

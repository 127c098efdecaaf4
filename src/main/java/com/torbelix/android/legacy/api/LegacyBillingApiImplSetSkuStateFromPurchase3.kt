/*
 * Message reporting the purchase state value of a purchase whose state is unknown.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.Purchase

internal class LegacyBillingApiImplSetSkuStateFromPurchase3(
  private val purchase: Purchase
) : () -> String? {
  override fun invoke() = "purchase in unknown state: ${purchase.purchaseState}"
}

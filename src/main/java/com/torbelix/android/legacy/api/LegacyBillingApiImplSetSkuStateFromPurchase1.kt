/*
 * Message embedding a purchase whose SKU state is about to be set.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.Purchase

internal class LegacyBillingApiImplSetSkuStateFromPurchase1(
  private val purchase: Purchase
) : () -> String? {
  override fun invoke() = "setting sku state from $purchase"
}

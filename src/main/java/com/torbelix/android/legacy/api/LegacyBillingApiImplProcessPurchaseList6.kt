/*
 * Message saying SKU state is set from a purchase without emitting, embedding the purchase.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.Purchase

internal class LegacyBillingApiImplProcessPurchaseList6(
  private val purchase: Purchase
) : () -> String? {
  override fun invoke() = "not emitting, setting sku state from purchase: $purchase"
}

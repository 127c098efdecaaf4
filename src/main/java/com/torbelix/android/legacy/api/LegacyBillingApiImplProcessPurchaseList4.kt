/*
 * Message showing a purchase and whether it is acknowledged, read when invoke runs.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.Purchase

internal class LegacyBillingApiImplProcessPurchaseList4(
  private val purchase: Purchase
) : () -> String? {
  override fun invoke() = "purchased $purchase, acked: ${purchase.isAcknowledged}"
}

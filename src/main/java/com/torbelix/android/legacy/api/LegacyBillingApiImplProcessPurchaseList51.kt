/*
 * Error message listing the SKUs of a purchase whose acknowledgement failed.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.Purchase

internal class LegacyBillingApiImplProcessPurchaseList51(
  private val purchase: Purchase
) : () -> String? {
  override fun invoke() = "error acknowledging purchase: ${purchase.skus}"
}

/*
 * Message naming an SKU whose state is being set to UNPURCHASED.
 */
package com.torbelix.android.legacy.api

internal class LegacyBillingApiImplProcessPurchaseList8(
  private val sku: String
) : () -> String? {
  override fun invoke() = "setting state to UNPURCHASED for $sku"
}

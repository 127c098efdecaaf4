/*
 * Message naming an unrecognised SKU and asking whether it matches the Play Console.
 */
package com.torbelix.android.legacy.api

internal class LegacyBillingApiImplProcessPurchaseList2(
  private val sku: String
) : () -> String? {
  override fun invoke() = "unknown SKU $sku. does it match anything in play console?"
}

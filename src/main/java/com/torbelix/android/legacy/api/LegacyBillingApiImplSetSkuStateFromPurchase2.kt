/*
 * Message naming a purchase's SKU that is not recognised and asking about the Play Console.
 */
package com.torbelix.android.legacy.api

internal class LegacyBillingApiImplSetSkuStateFromPurchase2(
  private val purchaseSku: String
) : () -> String? {
  override fun invoke() = "unknown SKU $purchaseSku. does it match anything in play console?"
}

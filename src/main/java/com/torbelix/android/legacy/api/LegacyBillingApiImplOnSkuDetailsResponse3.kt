/*
 * Builds a message naming an SKU, which may be null, as unknown.
 */
package com.torbelix.android.legacy.api

internal class LegacyBillingApiImplOnSkuDetailsResponse3(
  private val sku: String?
) : () -> String? {
  override fun invoke() = "unknown sku: $sku"
}

/*
 * Message naming the SKU list that a refresh is starting for.
 */
package com.torbelix.android.legacy.api

internal class LegacyBillingApiImplRefresh2(
  private val forSkus: List<String>
) : () -> String? {
  override fun invoke() = "refreshing billing api for $forSkus..."
}

/*
 * Message after a refresh that includes the SKU list and whether the billing client reports ready.
 */
package com.torbelix.android.legacy.api

internal class LegacyBillingApiImplRefresh4(
  private val impl: LegacyBillingApiImpl,
  private val forSkus: List<String>
) : () -> String? {
  override fun invoke() = "refreshed billing api (client ${impl.billingClient.isReady}) for $forSkus"
}

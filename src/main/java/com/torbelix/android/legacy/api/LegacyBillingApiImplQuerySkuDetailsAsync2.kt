/*
 * Reads the impl's forSkus and the result's details list only when invoked, so the message shows
 * their values at that moment.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.SkuDetailsResult

internal class LegacyBillingApiImplQuerySkuDetailsAsync2(
  private val impl: LegacyBillingApiImpl,
  private val skuDetailsResult: SkuDetailsResult
) : () -> String? {
  override fun invoke() =
      "retrieved sku details list for ${impl.forSkus}: \n${skuDetailsResult.skuDetailsList}"
}

/*
 * Formats the purchases and the SKUs to update on separate lines, each list through its toString.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.Purchase

internal class LegacyBillingApiImplProcessPurchaseList1(
  private val purchases: List<Purchase>,
  private val skusToUpdate: List<String>
) : () -> String? {
  override fun invoke() = "processing purchase list \n$purchases\n$skusToUpdate"
}

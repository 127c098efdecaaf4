/*
 * Constant message object whose text reports an empty purchase list.
 */
package com.torbelix.android.legacy.api

internal object LegacyBillingApiImplProcessPurchaseList7 : () -> String? {
  override fun invoke() = "Empty purchase list."
}

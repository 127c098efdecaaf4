/*
 * Constant message object reporting an invalid signature and pointing to the public key.
 */
package com.torbelix.android.legacy.api

internal object LegacyBillingApiImplProcessPurchaseList3 : () -> String? {
  override fun invoke() = "invalid signature (check public key)"
}

/*
 * Constant message object marking the end of a subscription refresh.
 */
package com.torbelix.android.legacy.api

internal object LegacyBillingApiImplRefreshSubscriptions4 : () -> String? {
  override fun invoke() = "refreshing subscriptions done"
}

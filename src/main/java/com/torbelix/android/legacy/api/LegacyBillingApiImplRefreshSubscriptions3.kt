/*
 * Message carrying only the billing result's debug message, not its response code, for a
 * subscription error.
 */
package com.torbelix.android.legacy.api

import com.android.billingclient.api.BillingResult

internal class LegacyBillingApiImplRefreshSubscriptions3(
  private val billingResult: BillingResult
) : () -> String? {
  override fun invoke() = "error getting subscriptions: ${billingResult.debugMessage}"
}

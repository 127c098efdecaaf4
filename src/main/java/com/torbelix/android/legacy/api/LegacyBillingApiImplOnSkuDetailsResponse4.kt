/*
 * Deferred log message that formats a response code and debug message when invoked.
 */
package com.torbelix.android.legacy.api

internal class LegacyBillingApiImplOnSkuDetailsResponse4(
  private val responseCode: Int,
  private val debugMessage: String
) : () -> String? {
  override fun invoke() = "response: $responseCode $debugMessage"
}

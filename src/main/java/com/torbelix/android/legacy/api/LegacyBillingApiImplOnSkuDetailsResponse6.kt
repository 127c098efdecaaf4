/*
 * Formats the stored response code and debug message into one line when invoked.
 */
package com.torbelix.android.legacy.api

internal class LegacyBillingApiImplOnSkuDetailsResponse6(
  private val responseCode: Int,
  private val debugMessage: String
) : () -> String? {
  override fun invoke() = "response: $responseCode $debugMessage"
}

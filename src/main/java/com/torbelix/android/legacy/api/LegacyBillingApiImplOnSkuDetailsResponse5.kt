/*
 * Message supplier that joins the response code and debug message after "response:".
 */
package com.torbelix.android.legacy.api

internal class LegacyBillingApiImplOnSkuDetailsResponse5(
  private val responseCode: Int,
  private val debugMessage: String
) : () -> String? {
  override fun invoke() = "response: $responseCode $debugMessage"
}

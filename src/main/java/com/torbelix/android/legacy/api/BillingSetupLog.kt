/*
 * Formats a setup-finished log line from a response code and debug message when invoked.
 */
package com.torbelix.android.legacy.api

internal class BillingSetupLog(
    private val responseCode: Int,
    private val debugMessage: String
) : () -> String {

    override fun invoke(): String = "billing setup done: $responseCode $debugMessage"
}

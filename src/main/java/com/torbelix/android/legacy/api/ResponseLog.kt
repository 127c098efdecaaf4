/*
 * Formats a response code and debug message on invocation, and a null message prints as the text
 * null.
 */
package com.torbelix.android.legacy.api

internal class ResponseLog(
    private val responseCode: Int,
    private val debugMessage: String?
) : () -> String {

    override fun invoke(): String = "response: $responseCode $debugMessage"
}

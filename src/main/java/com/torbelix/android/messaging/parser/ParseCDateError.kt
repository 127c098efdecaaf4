package com.torbelix.android.messaging.parser

/**
 * Holds the exception caught while parsing
 */
internal class ParseCDateError(private val e: Exception) : () -> Throwable {
    /**
     * Returns the caught exception itself, without wrapping it.
     */
    override fun invoke(): Throwable = e
}

/*
 * Reports a rewrite engine failure during page start, appending only the exception message, which
 * prints as null when absent.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentRewriteFailedLogMessage(private val e: Exception) : () -> String? {
    override
    fun invoke(): String? =
        "onPageStarted: ATNET -- Exception trying to run rewrite engine. ${e.message}"
}

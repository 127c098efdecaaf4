/*
 * Builds the counter-clearing log message only when invoked, embedding the caller-supplied tag
 * string verbatim.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentClearingCountersLogMessage(private val tag: String) : () -> String? {
    override fun invoke(): String? =
        "clearCounters: ATNET -- Clearing counters from $tag"
}

/*
 * Supplies, when invoked, the log line saying a page-start event was skipped, naming the two flags
 * captured at construction.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentPageStartedSkipLogMessage(
    private val isInMainFrame: Boolean,
    private val isErrorPage: Boolean
) : () -> String? {
    /**
     * Logs both flags alongside the skip notice.
     */
    override
    fun invoke(): String? =
        "skipping because isInMainFrame: $isInMainFrame isErrorPage: $isErrorPage"
}

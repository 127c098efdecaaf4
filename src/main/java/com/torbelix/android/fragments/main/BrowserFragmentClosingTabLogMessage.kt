/*
 * Formats a log line naming the URL of the tab being closed, wrapped in single quotes.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentClosingTabLogMessage(private val url: String) : () -> String? {
    override fun invoke(): String? =
        "closing current tab with url '$url'"
}

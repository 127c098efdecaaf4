/*
 * Builds a page-finished log line from the URL supplied when the object was constructed.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentPageFinishedLogMessage(
    private val url: String
) : () -> String? {
    override fun invoke(): String? =
        "url: $url"
}

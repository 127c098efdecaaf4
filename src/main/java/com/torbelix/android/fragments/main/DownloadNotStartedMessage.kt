/*
 * Lazy log line that names the URL of a download that did not start.
 */
package com.torbelix.android.fragments.main

internal class DownloadNotStartedMessage(private val url: String) : () -> String {
    override fun invoke() = "not started for: $url."
}

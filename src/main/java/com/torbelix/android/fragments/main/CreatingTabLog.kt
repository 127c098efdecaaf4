package com.torbelix.android.fragments.main

/**
 * Builds the log message indicating that a tab is being created for a specific URL.
 *
 * @property url The URL for which the tab is being created.
 */
class CreatingTabLog(private val url: String) : () -> String {
    /**
     * The URL is formatted only when the message is invoked.
     */
    override fun invoke() = "creating tab for $url"
}

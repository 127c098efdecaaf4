/*
 * Log text naming the user agent mode: desktop when the flag is true, mobile otherwise.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentBase0UserAgentModeLogMessage(
    private val desktopUserAgent: Boolean,
) : () -> String {
    override fun invoke(): String {
        return if (desktopUserAgent) "desktop" else "mobile"
    }
}

/*
 * Builds the log message reporting whether CM.WHATS_NEW was displayed.
 */
package com.torbelix.android.fragments.main

internal class WhatsNewLog (
        private val displayedWhatsNew: Boolean?
) : () -> String {
    override fun invoke() = "CM.WHATS_NEW displayed --> $displayedWhatsNew"
}

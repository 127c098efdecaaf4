/*
 * Builds the log message reporting whether CM.WEB_SHIELD_2 was displayed.
 */
package com.torbelix.android.fragments.main

internal class WebShield2Log (
        private val displayedWS2: Boolean?
) : () -> String {
    override fun invoke() = "CM.WEB_SHIELD_2 displayed --> $displayedWS2"
}

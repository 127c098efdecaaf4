/*
 * Fixed log text for showing the address bar with voice input.
 */
package com.torbelix.android.fragments.main

internal object BrowserFragmentBase0ShowingAddressBarVoiceLogMessage : () -> String {
    override fun invoke(): String {
        return "showing addressbar with voice input"
    }
}

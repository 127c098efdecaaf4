/*
 * Fixed log text for showing the address bar.
 */
package com.torbelix.android.fragments.main

internal object BrowserFragmentBase0ShowingAddressBarLogMessage : () -> String {
    override fun invoke(): String {
        return "showing addressbar"
    }
}

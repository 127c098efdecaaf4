/*
 * Fixed log text for adding the securebrowser JavaScript interface, built only when invoked.
 */
package com.torbelix.android.fragments.main

internal object BrowserFragmentBase0AfpAddingInterfaceLogMessage : () -> String {
    override fun invoke(): String {
        return "AFP adding js interface with name securebrowser"
    }
}

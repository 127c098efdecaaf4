/*
 * Fixed log text for removing the AFP handler and interface, built lazily on invoke.
 */
package com.torbelix.android.fragments.main

internal object BrowserFragmentBase0AfpRemovingInterfaceLogMessage : () -> String {
    override fun invoke(): String {
        return "AFP removing js handler and interface"
    }
}

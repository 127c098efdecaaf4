/*
 * Lazy log text where changed false inserts NOT, reading adblock NOT changed.
 */
package com.torbelix.android.fragments.main

internal class ZoneNullMessage(private val changed: Boolean) : () -> String {
    override fun invoke() = "zone is still null, while adblock ${if (changed) "" else "NOT "}changed"
}

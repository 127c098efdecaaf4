/*
 * Logs a theme color twice, as a decimal Int and as eight-digit uppercase hex; for example, -1
 * shows as -1 and FFFFFFFF.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentThemeColorLogMessage(private val color: Int) : () -> String? {
    override fun invoke(): String? =
        "theme color %s --> %08X - not acting upon it".format(color, color)
}

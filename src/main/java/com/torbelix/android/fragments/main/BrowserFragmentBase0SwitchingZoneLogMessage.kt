/*
 * Log text for a focus change that switches to the focused zone id captured at construction.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentBase0SwitchingZoneLogMessage(
    private val focusedZoneId: Long,
) : () -> String {
    override fun invoke(): String {
        return "focus change, switching to $focusedZoneId"
    }
}

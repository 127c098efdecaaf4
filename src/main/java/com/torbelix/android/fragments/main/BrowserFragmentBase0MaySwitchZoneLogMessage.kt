/*
 * Log text for a focus change that may switch to the focused zone, whose id is captured at
 * construction.
 */
package com.torbelix.android.fragments.main

internal class BrowserFragmentBase0MaySwitchZoneLogMessage(
    private val focusedZoneId: Long,
) : () -> String {
    override fun invoke(): String {
        return "focus change, may switch to $focusedZoneId"
    }
}

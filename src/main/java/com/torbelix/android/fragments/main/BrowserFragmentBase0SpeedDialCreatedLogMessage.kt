/*
 * Supplies, only when invoked, a speed-dial-created log line for the SpeedDial captured at
 * construction, and reads no other state.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.speeddial.main.data.model.SpeedDial

internal class BrowserFragmentBase0SpeedDialCreatedLogMessage(
    private val speedDial: SpeedDial,
) : () -> String {
    override fun invoke(): String {
        // The rendered text comes from SpeedDial's toString.
        return "Browsermenu - speed dial created: $speedDial"
    }
}

/*
 * Supplies a log line naming the location being connected to, formatted through its string form.
 */
package com.torbelix.android.mimic

import com.torbelix.android.vpn.Location

internal class ConnectingMessage(private val location: Location) : () -> String? {
    override fun invoke() = "connecting to $location"
}

/*
 * Supplies a log line that describes what a VPN refresh does to the old and new locations.
 */
package com.torbelix.android.mimic

import com.torbelix.android.vpn.Location

internal class RefreshVpnChangeMessage(
    private val shouldDisconnect: Boolean,
    private val shouldConnect: Boolean,
    private val newLocation: Location
) : () -> String? {
    /**
     * With shouldDisconnect true and shouldConnect false, this yields "disconnect old location: A
     * keep new location: B".
     */
    override fun invoke(): String {
        val oldLocationAction = if (shouldDisconnect) "disconnect" else "keep"
        // The old location is read from the service when the message is built, so it reflects the
        // state at that moment.
        val old = MimicVpnService.currentLocation
        val newLocationAction = if (shouldConnect) "connect" else "keep"
        val new = newLocation

        return "$oldLocationAction old location: $old $newLocationAction new location: $new"
    }

}

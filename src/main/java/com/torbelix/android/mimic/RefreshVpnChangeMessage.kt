package com.torbelix.android.mimic

import com.torbelix.android.vpn.Location

internal class RefreshVpnChangeMessage(
    private val shouldDisconnect: Boolean,
    private val shouldConnect: Boolean,
    private val newLocation: Location
) : () -> String? {
    /**
     * For example, true and false give "disconnect old location: A keep new location: B".
     */
    override fun invoke(): String {
        val action1 = if (shouldDisconnect) "disconnect" else "keep"
        val old = MimicVpnService.currentLocation
        val action2 = if (shouldConnect) "connect" else "keep"
        val new = newLocation

        return "$action1 old location: $old $action2 new location: $new"
    }

}

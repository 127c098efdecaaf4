/*
 * Supplies a log line with the requested location and the service's current location, split over
 * two lines.
 */
package com.torbelix.android.mimic

import com.torbelix.android.vpn.Location

internal class RefreshVpnNewMessage(private val newLocation: Location) : () -> String? {
    override fun invoke() = "Vpn new: $newLocation,\nactive: ${MimicVpnService.currentLocation}"
}

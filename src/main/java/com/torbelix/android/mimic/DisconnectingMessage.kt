/*
 * Supplies a disconnect log line that reads the service's current location at invoke time, not
 * when constructed.
 */
package com.torbelix.android.mimic

internal object DisconnectingMessage : () -> String? {
    override fun invoke() = "disconnecting from ${MimicVpnService.currentLocation}"
}

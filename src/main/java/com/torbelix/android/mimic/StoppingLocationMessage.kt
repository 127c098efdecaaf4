/*
 * Supplies a stop log line whose reason depends on whether the current location is null when
 * invoked.
 */
package com.torbelix.android.mimic

internal object StoppingLocationMessage : () -> String? {
    override fun invoke() =
        " STOPPING: ${if (MimicVpnService.currentLocation == null) "location null" else "state disconnected"}"
}

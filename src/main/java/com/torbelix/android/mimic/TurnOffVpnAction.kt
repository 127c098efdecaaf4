/*
 * Re-runs the service's on/off check whenever invoked; the Boolean argument is ignored.
 */
package com.torbelix.android.mimic

internal class TurnOffVpnAction(private val service: MimicVpnService) : suspend (Boolean) -> Unit {
    override suspend fun invoke(it: Boolean) {
        service.checkDwOn()
    }
}

/*
 * Starts and stops Firebase Performance traces on the service as the VPN state changes. Connect
 * and reconnect traces are kept as alternatives: starting one clears the other's reference, and
 * STARTED stops and clears both. Disconnect timing runs separately, from STOPPING to STOPPED.
 * States with no case leave every trace untouched. Traces live in service fields, so successive
 * invocations must see the states in order for the timings to pair up.
 */
package com.torbelix.android.mimic

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.torbelix.android.vpn.vpncenter.retrieveFastestManager

import kotlinx.coroutines.CoroutineScope

internal class TraceMimicPerformance(
    private val mimicState: MimicVpnState,
    private val service: MimicVpnService,
    private val activeLocationId: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (mimicState) { //we're going to also time the way long it takes
            MimicVpnState.STARTING -> {
                // Dropping the reconnect reference means the next STARTED stops only this connect
                // trace.
                service.reconnectTrace = null

                service.connectTrace = Firebase.performance.newTrace("dwvpn_connect")
                    .also {
                        it.start()

                        // Attributes mark which location was used and whether it matches the
                        // fastest manager's location. For example, id 7 with fastest id 7 gives
                        // is_fastest "1", and id 7 with fastest id 3 gives "0".
                        val locationId = activeLocationId
                        it.putAttribute("location_id", locationId.toString())
                        it.putAttribute(
                            "is_fastest",
                            if (locationId == service.retrieveFastestManager().getLocationId()) {
                                "1"
                            } else {
                                "0"
                            }
                        )
                    }
            }
            MimicVpnState.RECONNECTING -> {
                // The connect reference is discarded without being stopped, so only the reconnect
                // timing is reported at STARTED.
                service.connectTrace = null

                service.reconnectTrace = Firebase.performance.newTrace("dwvpn_reconnect").also { it.start() }
            }
            MimicVpnState.STARTED -> {
                // Safe calls cover reaching STARTED with neither trace running. Clearing the
                // fields afterwards keeps a repeated STARTED from stopping a trace twice.
                service.connectTrace?.stop()
                service.reconnectTrace?.stop()

                service.connectTrace = null
                service.reconnectTrace = null
            }
            MimicVpnState.STOPPING -> {
                // This overwrites any disconnect trace already stored without stopping it.
                service.disconnectTrace = Firebase.performance.newTrace("dwvpn_disconnect").also { it.start() }
            }
            MimicVpnState.STOPPED -> {
                // A STOPPED with no prior STOPPING finds a null field and does nothing.
                service.disconnectTrace?.stop()

                service.disconnectTrace = null
            }
            else -> {}
        }
    }
}

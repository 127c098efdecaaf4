/*
 * Turns a raw state code into a VPN state and spreads it through the service. It times the state
 * first, then stores it in the state holder and tells the network callback. After that it
 * refreshes widgets, publishes to the shared state flow, and updates the notification and the down
 * handler, in that order. A STOPPED state with a pending restart turns the VPN back on.
 */
package com.torbelix.android.mimic

import com.torbelix.android.utils.Logger
import com.torbelix.android.widgets.utils.retrieveAppWidgetManager

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

internal class StatusChangedHandler(
    private val stateCode: Long,
    private val service: MimicVpnService,
    private val reason: String
) : () -> Unit {

    override fun invoke() {
        // The Long code is narrowed to Int before lookup.
        val state = MimicVpnState.get(stateCode.toInt())

        service.traceMimicPerformance(state)

        service.stateHolder.setMimicState(state, reason)

        service.networkCallback?.handleMimicState(state)

        retrieveAppWidgetManager(service).updateWidgets()

        // Publishes the holder's state, not the raw state, so it must run after setMimicState.
        MimicVpnService.stateFlow.value = service.stateHolder.state

        service.updateNotification()

        service.updateDownHandler()

        // Clearing the flag first keeps a later STOPPED from starting the VPN again.
        if (state == MimicVpnState.STOPPED && service.turnOnAfterStop) {
            Logger.DWVPN.i { "triggering refresh on disconnect" }

            service.turnOnAfterStop = false

            // The first emitted dwOn value only triggers checkDwOn; the value itself is ignored.
            if (MimicVpnService.setVpnOn(service.applicationContext, true)) {
                service.settingsRepository
                    .loadDwOn()
                    .take(1)
                    .onEach { service.checkDwOn() }
                    .launchIn(service.scope)
            }
        }
    }

}

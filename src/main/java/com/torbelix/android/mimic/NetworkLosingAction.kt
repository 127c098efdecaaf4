/*
 * Logs a network loss and delegates its handling to the network callback.
 */
package com.torbelix.android.mimic

import android.net.Network

import com.torbelix.android.utils.Logger

internal class NetworkLosingAction(
    private val callback: MimicVpnService.MyNetworkCallback,
    private val network: Network,
    private val maxMsToLive: Int
) : () -> Unit {

    /**
     * The time value is only logged; the callback receives just the network.
     */
    override fun invoke() {
        Logger.DWVPN.i { "network $network lost in $maxMsToLive" }

        callback.onLosingCommon(network)
    }

}

/*
 * Supplies a log line with the callback's network and a state, reading the network only when
 * invoked.
 */
package com.torbelix.android.mimic

internal class HandleMimicStateMessage(
    private val callback: MimicVpnService.MyNetworkCallback,
    private val mimicState: MimicVpnState
) : () -> String? {
    override fun invoke() = "tunnel resides on [${callback.network}] network (while $mimicState)"
}

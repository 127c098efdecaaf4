/*
 * Supplies a log line naming the state holder's current state, read when invoked.
 */
package com.torbelix.android.mimic

internal class UnknownStateMessage(private val service: MimicVpnService) : () -> String? {
    override fun invoke() = "Not sure how to handle state ${service.stateHolder.state.name}"
}

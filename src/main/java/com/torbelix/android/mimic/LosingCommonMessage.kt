/*
 * Supplies the fixed log text for when the network under the tunnel goes away.
 */
package com.torbelix.android.mimic

internal object LosingCommonMessage : () -> String? {
    override fun invoke() = "the network disconnected under the tunnel, time to bounce"
}

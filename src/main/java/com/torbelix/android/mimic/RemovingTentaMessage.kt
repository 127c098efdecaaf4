/*
 * Supplies the fixed log text for a removal from the VPN coverage.
 */
package com.torbelix.android.mimic

internal object RemovingTentaMessage : () -> String? {
    override fun invoke() = "removing tenta from under the dw umbrella"
}

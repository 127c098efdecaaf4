/*
 * Supplies a log line that shows ON for true and OFF for false.
 */
package com.torbelix.android.mimic

internal class SetVpnOnMessage(private val state: Boolean) : () -> String? {
    override fun invoke() = "turning DW vpn ${if (state) "ON" else "OFF"}"
}

/*
 * Builds the log message reporting whether CM.VPN_2 was displayed.
 */
package com.torbelix.android.fragments.main

internal class Vpn2Log (
        private val displayedVPN2: Boolean?
) : () -> String {
    override fun invoke() = "CM.VPN_2 displayed --> $displayedVPN2"
}

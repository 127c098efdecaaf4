@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.vpn.Location

/**
 * Builds the log message indicating the current active location for the given fragment.
 *
 * @property browserVpnLocation The VPN location to be logged.
 * @property fragment The [MainContentFragment] for which the message will be generated.
 */
class ZoneChangedLog(private val browserVpnLocation: Location?, private val fragment: MainContentFragment) : () -> String {
    /**
     * A null location logs as "null[null]". The hashCode tells apart instances of the same
     * fragment class.
     */
    override fun invoke() = "active location is ${browserVpnLocation}[${browserVpnLocation?.city}] in ${fragment.javaClass.simpleName}|${fragment.hashCode()}"
}

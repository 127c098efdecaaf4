package com.torbelix.android.vpn

import kotlinx.coroutines.flow.Flow

/** The location the browser VPN connects to. */
interface BrowserVpnRepository {
    var browserVpnLocationId: Long?
    val browserVpnLocationIdFlow: Flow<Long?>
}

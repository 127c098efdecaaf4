package com.torbelix.android.vpn

import kotlinx.coroutines.flow.Flow

/** The browser VPN's chosen location. */
interface BrowserVpnRepository {
    val browserVpnLocationIdFlow: Flow<Long?>
    var browserVpnLocationId: Long?
}

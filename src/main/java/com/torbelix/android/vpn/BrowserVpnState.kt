package com.torbelix.android.vpn

import kotlinx.coroutines.flow.Flow

/** Whether the browser VPN is switched on, and its changes. */
interface BrowserVpnState {
    var isOn: Boolean
    val flow: Flow<Boolean>
}

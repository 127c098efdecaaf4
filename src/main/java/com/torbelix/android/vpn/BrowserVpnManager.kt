package com.torbelix.android.vpn

/** The browser (per-app) VPN: whether this build offers it, and its on/off state. */
interface BrowserVpnManager {
    val available: Boolean
    val state: BrowserVpnState
}

package com.torbelix.android.vpn

/** The device-wide VPN: whether this build offers it. */
interface DeviceWideVpnManager {
    val available: Boolean
}

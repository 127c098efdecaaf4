package com.torbelix.android.vpn

/**
 * Which VPN features (browser VPN, device-wide VPN) this build offers.
 */
interface VpnFeatureManager {
    /** False when the build offers no VPN at all. */
    val hasVpnFeatureAvailable: Boolean
    val browserVpnManager: BrowserVpnManager
    val deviceWideVpnManager: DeviceWideVpnManager
}

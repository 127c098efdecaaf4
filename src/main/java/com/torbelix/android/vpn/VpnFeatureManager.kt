package com.torbelix.android.vpn

import javax.inject.Inject
import javax.inject.Singleton

/** The app's two VPN features; the VPN feature is available when either of them is. */
@Singleton
class VpnFeatureManager @Inject constructor(
    val browserVpnManager: BrowserVpnManager,
    val deviceWideVpnManager: DeviceWideVpnManager
) {
    val hasVpnFeatureAvailable get() = browserVpnManager.available || deviceWideVpnManager.available
}

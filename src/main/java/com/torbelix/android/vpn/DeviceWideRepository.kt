package com.torbelix.android.vpn

import kotlinx.coroutines.flow.Flow

/** The location the device-wide VPN connects to. */
interface DeviceWideRepository {
    var dwLocationId: Long?
    val dwLocationIdFlow: Flow<Long?>
}

package com.torbelix.android.vpn

import kotlinx.coroutines.flow.Flow

/** The device-wide VPN's chosen location. */
interface DeviceWideRepository {
    var dwLocationId: Long?
    val dwLocationIdFlow: Flow<Long?>
}

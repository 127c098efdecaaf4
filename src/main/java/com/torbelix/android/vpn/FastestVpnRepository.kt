package com.torbelix.android.vpn

import kotlinx.coroutines.flow.Flow

/** The fastest location and mimic last measured, and the VPN center's certificate authority. */
interface FastestVpnRepository {
    var fastestLocationIdFlow: Flow<Long?>
    fun getCertAuthority(): String?
    fun getFastestLocationId(): Long?
    fun getFastestMimicId(): Long?
    fun setCertAuthority(value: String?)
    fun setFastestLocationId(value: Long?)
    fun setFastestMimicId(value: Long?)
}

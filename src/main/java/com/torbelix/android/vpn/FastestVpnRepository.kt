package com.torbelix.android.vpn

import kotlinx.coroutines.flow.Flow

/** The fastest location and mimic found so far, and the tunnels' certificate authority. */
interface FastestVpnRepository {
    var fastestLocationIdFlow: Flow<Long?>
    fun getCertAuthority(): String?
    fun getFastestLocationId(): Long?
    fun getFastestMimicId(): Long?
    fun setCertAuthority(value: String?)
    fun setFastestLocationId(value: Long?)
    fun setFastestMimicId(value: Long?)
}

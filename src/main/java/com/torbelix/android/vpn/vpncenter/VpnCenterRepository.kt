package com.torbelix.android.vpn.vpncenter

import android.content.Context
import com.torbelix.android.vpn.Location
import com.torbelix.android.vpn.MimicSetup
import kotlinx.coroutines.flow.StateFlow

/**
 * The VPN center's lists (locations, mimics, DNS) as stored, and whether they were loaded.
 */
interface VpnCenterRepository {
    val initialized: StateFlow<Boolean>
    val firstLocationId: Long?
    fun isInitialized(context: Context): Boolean
    fun reset(context: Context)
    fun markInitialized(context: Context)
    /** Stores the response's DNS, locations and mimics; the counts stored, in that order. */
    fun insertVpnCenterResponse(centerResponse: VpnCenterResponse): IntArray
    fun getLocation(id: Long): Location?
    fun getMimic(id: Long): MimicSetup?
    fun getMimic(id: Long, dnsId: Long): MimicSetup?
    fun getFittingMimicId(ip: ByteArray): Long?
    fun getFirstMimic(locationId: Long, dnsId: Long): MimicSetup?
}

package com.torbelix.android.vpn.vpncenter

import android.content.Context
import com.torbelix.android.vpn.Location
import com.torbelix.android.vpn.MimicSetup
import kotlinx.coroutines.flow.StateFlow

/**
 * The VPN center's locations, mimics and DNS servers as stored in the main database.
 */
interface VpnCenterRepository {
    /** True once the VPN center's lists are stored (always true without the VPN feature). */
    val initialized: StateFlow<Boolean>
    fun isInitialized(context: Context): Boolean
    fun reset(context: Context)
    fun markInitialized(context: Context)

    /** Stores the response's DNS servers, locations and mimics; returns how many of each were written. */
    fun insertVpnCenterResponse(centerResponse: VpnCenterResponse): IntArray
    fun getLocation(id: Long): Location?
    val firstLocationId: Long?
    fun getMimic(id: Long): MimicSetup?
    fun getMimic(id: Long, dnsId: Long): MimicSetup?
    fun getFittingMimicId(ip: ByteArray): Long?
    fun getFirstMimic(locationId: Long, dnsId: Long): MimicSetup?
}

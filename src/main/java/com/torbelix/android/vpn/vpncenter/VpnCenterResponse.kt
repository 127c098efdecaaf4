/*
 * Holds one VPN center reply: a success flag, an optional message, optional lists of locations,
 * mimics and DNS entries, and a CA string. The has checks treat null and empty lists alike, and a
 * blank CA counts as absent. toString joins each list one item per line.
 */
package com.torbelix.android.vpn.vpncenter

import com.torbelix.android.repo.entities.zone.DnsEntity
import com.torbelix.android.repo.entities.zone.LocationEntity
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.vpn.entities.FriskedMimic

class VpnCenterResponse(
    val success: Boolean,
    val message: String?,
    val locations: List<LocationEntity>?,
    var mimics: List<FriskedMimic>?,
    val dnses: List<DnsEntity>?,
    val ca: String?
) {
    fun hasCert() = !ca.isNullOrBlank()
    fun hasDnses() = !dnses.isNullOrEmpty()
    fun hasLocations() = !locations.isNullOrEmpty()
    fun hasMimics() = !mimics.isNullOrEmpty()

    override fun toString(): String {
        // A null list prints as an empty string rather than the word null.
        val thisDnses = dnses?.run { TentaUtils.joinItems("\n", null, dnses) } ?: ""
        val thisLocations = locations?.run { TentaUtils.joinItems("\n", null, locations) } ?: ""
        val thisMimics = mimics?.run { TentaUtils.joinItems("\n", null, mimics!!) } ?: ""
        return "VpnCenterResponse:\n" +
                "dnses: $thisDnses\n" +
                "locations: $thisLocations\n" +
                "mimics: $thisMimics\n" +
                "ca: $ca"
    }
}

/*
 * Extends MimicEntity with friskyPort and friskyWeight, which Room's Ignore keeps out of
 * persistence; toString prefixes the parent's text with "Frisked".
 */
package com.torbelix.android.vpn.entities

import androidx.room.Ignore
import com.torbelix.android.repo.data.ParcelableIPAddress

class FriskedMimic(
    id: Long,
    ipVersion: Int,
    ipAddress: ParcelableIPAddress,
    port: Int,
    locationId: Long,
    @field:Ignore val friskyPort: Int,
    @field:Ignore val friskyWeight: Double)
    : MimicEntity(id, locationId, ipVersion, port, ipAddress) {

    override fun toString(): String {
        return "Frisked ${super.toString()}"
    }
}

package com.torbelix.android.vpn.vpncenter

/** Reloads the VPN center (locations, mimics, DNS, certificate) from the given api; true on success. */
interface VpnSync {
    fun reload(api: Int): Boolean
}

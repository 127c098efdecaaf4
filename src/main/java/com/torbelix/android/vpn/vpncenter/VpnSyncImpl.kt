/*
 * Implements VpnSync with a reload that returns false for any api.
 */
package com.torbelix.android.vpn.vpncenter

class VpnSyncImpl : VpnSync {
    override fun reload(api: Int): Boolean {
        return false
    }
}

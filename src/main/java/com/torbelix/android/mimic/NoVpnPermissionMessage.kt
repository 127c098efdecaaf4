/*
 * Supplies the fixed log text for stopping because VPN permission is missing.
 */
package com.torbelix.android.mimic

internal object NoVpnPermissionMessage : () -> String? {
    override fun invoke() = "STOPPING: no vpn permission"
}

/*
 * VPN run states, with a lookup from an ordinal back to its constant.
 */
package com.torbelix.android.mimic

enum class MimicVpnState {
    STOPPED,
    STARTING,
    STARTED,
    RECONNECTING,
    SLEEPING,
    STOPPING;

    companion object {
        fun get(ordinal: Int):MimicVpnState {
            return values()[ordinal]
        }
    }
}

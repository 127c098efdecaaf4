/*
 * Lists the VPN connection states, each tied to a display string resource. NO_NETWORK takes its
 * string from the utils R class and the others from the logic R class.
 */
package com.torbelix.android.mimic

import androidx.annotation.StringRes
import com.torbelix.android.utils.R

enum class VpnState(@StringRes val textResource: Int) {
    NO_NETWORK(R.string.locstate_nonetwork),
    CONNECTING(com.torbelix.android.logic.R.string.locstate_connecting),
    CONNECTED(com.torbelix.android.logic.R.string.locstate_connected),
    DISCONNECTED(com.torbelix.android.logic.R.string.locstate_disconnected),
    LOCATION_DOWN(com.torbelix.android.logic.R.string.locstate_down);

    fun isConnected(): Boolean {
        return (this == CONNECTED)
    }

    companion object {
        /**
         * Maps an ordinal back to its state; for example, 2 gives CONNECTED, and an out-of-range
         * value throws ArrayIndexOutOfBoundsException.
         */
        operator fun get(ordinal: Int): VpnState {
            return values()[ordinal]
        }
    }
}

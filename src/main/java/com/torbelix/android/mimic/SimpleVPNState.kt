/*
 * Reduces Mimic and VPN states to four simple states, 0 to 3, and maps each one to a string
 * resource and a state attribute. The constants double as indexes into the states array, so their
 * order must match it. fromMimicState and fromVpnState do the conversion, and forState looks up
 * the resources with a not-connected fallback.
 */
package com.torbelix.android.mimic

import com.torbelix.android.logic.R

import kotlin.jvm.JvmStatic

@Retention(AnnotationRetention.SOURCE)
annotation class SimpleVPNState {
    companion object {
        const val LOCATIONDOWN: Byte = 0
        const val NOTCONNECTED: Byte = 1
        const val CONNECTING: Byte = 2
        const val CONNECTED: Byte = 3
    }

    class StateCompanion constructor (val descriptionRes: Int, stateAttr: Int) {
        companion object {
            private val states: Array<StateCompanion> = arrayOf(
                    StateCompanion(R.string.location_simplestate_locationdown, R.attr.state_locationdown),
                    StateCompanion(R.string.location_simplestate_notconnected, R.attr.state_notconnected),
                    StateCompanion(R.string.location_simplestate_connecting, R.attr.state_connecting),
                    StateCompanion(R.string.location_simplestate_connected, R.attr.state_connected))

            fun forState(state: Byte): StateCompanion {
                return try {
                    // A code outside 0..3 throws and falls back to the not-connected resources.
                    states[state.toInt()]
                } catch (e: Exception) {
                    StateCompanion(R.string.location_simplestate_notconnected, R.attr.state_notconnected)
                }
            }

            fun forState (state: VpnState?): StateCompanion {
                return try {
                    states[fromVpnState(state).toInt()]
                } catch (e: Exception) {
                    states[NOTCONNECTED.toInt()]
                }
            }

            @JvmStatic
            fun fromMimicState(state: Byte): Byte {
                return when (state) {
                    MimicState.CONNECTING -> CONNECTING
                    // DISCONNECTING, DISCONNECTED, UNKNOWN and INVALID all count as not connected.
                    MimicState.CONNECTED -> CONNECTED
                    else -> NOTCONNECTED
                }
            }

            fun fromVpnState(state: VpnState?): Byte {
                // A null or any other VpnState value gives NOTCONNECTED.
                return when (state) {
                    VpnState.LOCATION_DOWN -> LOCATIONDOWN
                    VpnState.CONNECTED -> CONNECTED
                    VpnState.CONNECTING -> CONNECTING
                    else -> NOTCONNECTED
                }
            }
        }

        /**
         * Wraps the attribute in a one-element array, the shape Android drawable state sets use.
         */
        val drawableState: IntArray = intArrayOf(stateAttr)

    }
}

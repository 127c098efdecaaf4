/*
 * Byte state codes 0 to 5, with helpers that name and classify them.
 */
package com.torbelix.android.mimic

import kotlin.jvm.JvmStatic

@Retention(AnnotationRetention.SOURCE)
annotation class MimicState {
    companion object {
        const val INVALID: Byte = 0
        const val UNKNOWN = 1.toByte()
        const val DISCONNECTING = 2.toByte()
        const val DISCONNECTED = 3.toByte()
        const val CONNECTING = 4.toByte()
        const val CONNECTED = 5.toByte()
    }

    object Helper {
        val values: Array<String> = arrayOf(
                "INVALID",
                "UNKNOWN",
                "DISCONNECTING",
                "DISCONNECTED",
                "CONNECTING",
                "CONNECTED"
        )

        @JvmStatic
        fun asString(state:Byte) = "(${state})${values[state.toInt()]}"

        @JvmStatic
        @JvmName("isConnected")
        fun isConnected(state:Byte) = state.toInt() == 5

        @JvmStatic
        @JvmName("isConnectedOrConnecting")
        fun isConnectedOrConnecting(state:Byte) = state.toInt() > 3
    }
}

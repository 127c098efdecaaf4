/*
 * Runs one of two deferred notifications, chosen by the private action code: the feedback
 * constructor sets 0 and the error constructor sets 1. Action 0 records a new state on a tunnel
 * setup. Only when that setup is the looper's active tunnel does it fire onStateConnected for
 * CONNECTED and post a StateRunnable to the main looper, so client callbacks run there. Action 1
 * sends DISCONNECTED, with the error text and location id, to every registered callback.
 */
package com.torbelix.android.mimic

import android.os.Handler
import android.os.Looper
import java.util.ArrayList

class CallbackRunnable private constructor(
        private val ctx: MimicManager,
        private val payload: Any?,
        private val value: Long,
        private val action: Int
) : Runnable {
    constructor(state: Long, feedback: MimicManager.TunnelFeedback, ctx: MimicManager) : this(ctx, feedback, state, 0)

    constructor(ctx: MimicManager, error: String, locationId: Long) : this(ctx, error, locationId, 1)

    override fun run() {
        when (action) {
            0 -> {
                val feedback = payload as MimicManager.TunnelFeedback
                // The state travels in the Long value field, and toByte keeps only its low 8 bits.
                val stateId = value.toByte()
                // The state is stored before the active-tunnel check, so a tunnel that is not
                // active still keeps its latest state.
                feedback.setup.state = stateId
                val set = feedback.manager.looper.callback.activeTunnel
                if (feedback.setup != set) {
                    U.l { "state $stateId ignored, ${feedback.setup} isn't the active tunnel" }
                } else {
                    // fire connected
                    if (stateId == MimicState.CONNECTED) ctx.looper.onStateConnected()
                    U.l { "state $stateId of active tunnel ${feedback.setup}" }
                    // queue client callbacks
                    val handler = Handler(Looper.getMainLooper())
                    handler.post(
                        StateRunnable(
                            ctx,
                            feedback,
                            stateId
                        )
                    )
                }
            }
            1 -> {
                val error = payload as String
                // notify all callbacks
                for (callback in ArrayList(ctx.looper.callbacks)) {
                    callback.onMimicStateChanged(error, value, MimicState.DISCONNECTED)
                    U.l { "disconnect sent to $callback" }
                }
            }
        }
    }
}

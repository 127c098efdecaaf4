/*
 * Delivers one tunnel state change to a snapshot of the looper's callbacks, passing the tunnel id,
 * the setup's location id and the state. CallbackRunnable posts it on the main looper.
 */
package com.torbelix.android.mimic

import java.util.ArrayList

class StateRunnable(
        private val ctx: MimicManager,
        private val feedback: MimicManager.TunnelFeedback,
        private val state: Byte
) : Runnable {
    override fun run() {
        val copyOfCallbacks = ArrayList(ctx.looper.callbacks)
        for (j in copyOfCallbacks.indices) {
            val callback = copyOfCallbacks[j]
            U.l { "notifying state $state of ${feedback.setup}" }
            callback.onMimicStateChanged(
                feedback.setup.tunnel!!.id(),
                feedback.setup.mimicSetup.locationId,
                state
            )
            U.l { "state $state sent to $callback" }
        }
    }
}

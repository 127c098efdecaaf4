/*
 * Throttles and fans out the byte counters of one tunnel. Samples where either direction is zero
 * are dropped, and at most one update per 2 seconds passes for each TunnelFeedback. Each callback
 * gets onMimicTraffic, and a failure is logged and skipped. If the tunnel is the active one, the
 * packet counts are also posted to the main thread as a StatsRunnable.
 */
package com.torbelix.android.mimic

import android.os.Handler
import android.os.Looper

class TrafficRunnable(
        private val bytesIn: Long,
        private val bytesOut: Long,
        private val feedback: MimicManager.TunnelFeedback,
        private val ctx: MimicManager,
        private val packetsIn: Long,
        private val packetsOut: Long
) : Runnable {
    override fun run() {
        if (bytesIn == 0L || bytesOut == 0L) return
        val now = System.currentTimeMillis()
        // at most one update every 2 seconds
        if (now - feedback.lastIndicatorsUpdate < 2000L) return
        feedback.lastIndicatorsUpdate = now
        val locationId = feedback.setup.mimicSetup.locationId
        // notify all callbacks
        for (j in ctx.looper.callbacks.indices) {
            try {
                ctx.looper.callbacks[j]
                    .onMimicTraffic(feedback.setup.tunnel!!.id(), bytesIn, bytesOut)
            } catch (e: Throwable) {
                U.l { "traffic callback $j failed: $e" }
            }
        }
        // schedule stats callbacks
        val set = feedback.manager.looper.callback.activeTunnel
        if (feedback.setup == set) {
            val handler = Handler(Looper.getMainLooper())
            handler.post(
                StatsRunnable(
                    ctx,
                    locationId,
                    packetsIn,
                    packetsOut
                )
            )
        }
    }
}

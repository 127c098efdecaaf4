/*
 * Forwards one packet-count sample for a location to each callback registered on the manager's
 * looper, iterating the live list rather than a copy.
 */
package com.torbelix.android.mimic

class StatsRunnable(
        private val ctx: MimicManager,
        private val locationId: Long,
        private val packetsIn: Long,
        private val packetsOut: Long
) : Runnable {
    override fun run() {
        for (callback in ctx.looper.callbacks) {
            callback.onMimicStatsUpdated(locationId, packetsIn, packetsOut)
        }
    }
}

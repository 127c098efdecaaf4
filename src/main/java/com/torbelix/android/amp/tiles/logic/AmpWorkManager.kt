package com.torbelix.android.amp.tiles.logic

import android.content.Context
import java.util.concurrent.TimeUnit

/**
 * Schedules the periodic sponsored-tile refresh. This flavour has no sponsored tiles, so it is not
 * available and schedules nothing.
 */
class AmpWorkManager {

    val available: Boolean = false

    fun enqueueWork(
        context: Context,
        runIntervalAmount: Long,
        timeUnit: TimeUnit,
        userAgent: String?,
        debugDelayMinutes: Long
    ) {
    }
}

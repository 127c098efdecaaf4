/*
 * Supplies on demand a log line naming the zone ID and target progress.
 */
package com.torbelix.android.fragments.main

class CreateInstanceLog(private val forZoneId: Long, private val progress: Float) : () -> String? {
    override fun invoke(): String? {
        return "creating new home fragment for $forZoneId animating to $progress"
    }
}

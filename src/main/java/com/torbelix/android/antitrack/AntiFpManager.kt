package com.torbelix.android.antitrack

import com.torbelix.android.antitrack.data.model.TabStatus
import com.torbelix.android.antitrack.data.model.Tracker

/** Anti-fingerprinting: the page script, and the attempts it reports. */
interface AntiFpManager {
    val available: Boolean
    val paidFeature: Boolean
    val antiFpEngine: String?

    fun activateAntiFP(tracker: Tracker, tabStatus: TabStatus)
    fun isCurrentTabExcluded(): Boolean
    fun registerFpAttempt(trackerDomain: String)
}

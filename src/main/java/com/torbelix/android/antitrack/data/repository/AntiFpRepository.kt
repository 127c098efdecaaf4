/*
 * Storage contract for blocked trackers, keyed by the page's original domain, and for
 * fingerprinting attempts, whose tracker and tab may be null.
 */
package com.torbelix.android.antitrack.data.repository

import com.torbelix.android.antitrack.data.model.TabStatus
import com.torbelix.android.antitrack.data.model.Tracker

/** Records blocked trackers and fingerprinting attempts. */
interface AntiFpRepository {
    fun addTrackerToDomain(originalDomain: String, tracker: Tracker)
    fun registerFpAttempt(trackerDomain: String, tracker: Tracker?, workingTabStatus: TabStatus?)
}

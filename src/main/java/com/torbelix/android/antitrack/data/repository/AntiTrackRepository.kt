package com.torbelix.android.antitrack.data.repository

import com.torbelix.android.antitrack.data.entity.ExclusionEntity
import com.torbelix.android.antitrack.data.entity.TrackerEntity
import com.torbelix.android.antitrack.data.model.Relationship
import com.torbelix.android.antitrack.data.model.TabStatus
import com.torbelix.android.antitrack.data.model.TopTrackerView
import com.torbelix.android.antitrack.data.model.Tracker
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.antitrack.util.ExclusionType
import kotlinx.coroutines.flow.Flow

/** Anti-tracking data: block list, exclusions, the working tab and the tracker statistics. */
interface AntiTrackRepository {
    val trackers: Map<String, Tracker>
    val obfuscations: List<ExclusionEntity>
    val obfuscationsFlow: Flow<List<ExclusionEntity>>
    val exclusions: List<ExclusionEntity>
    val exclusionsFlow: Flow<List<ExclusionEntity>>
    val relationships: List<Relationship>
    /**
     * Mutable and shared by everyone holding the repository, so setting it changes the tab that
     * other callers see.
     */
    var workingTabStatus: TabStatus

    /**
     * Only this member suspends; the statistic getters return their values directly to the caller.
     */
    suspend fun removeExclusion(exclusionEntity: ExclusionEntity)
    fun getTrackersByOriginalDomain(domain: String): List<TrackerEntity>
    fun getAntiTrackStatistics(duration: Duration): List<TrackerEntity>
    fun getTopTrackers(duration: Duration): List<TopTrackerView>
    fun getAntiFingerprintStatistics(duration: Duration): Long
    fun getAntiFingerprintStatisticsByDomain(domain: String, duration: Duration): Long
    fun getCountTrackersAndFingerprinting(domain: String): Flow<Long>
    fun excludeTabUrlOnce()
    fun excludeUrl(url: String)
    fun fixUrl(url: String)
    fun deleteExclusionsByTypeAndDomain(exclusionType: ExclusionType, url: String)
}

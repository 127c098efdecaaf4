/*
 * Implements AntiTrackRepository with no data behind it: every list and map property is empty,
 * every count is zero, and every write or exclusion call returns without doing anything. Callers
 * get a repository that stores nothing and reports nothing.
 */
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
import kotlinx.coroutines.flow.flow

class AntiTrackRepositoryEmpty : AntiTrackRepository {

    override val trackers: Map<String, Tracker> = emptyMap()

    override val obfuscations: List<ExclusionEntity> = emptyList()

    /**
     * flow { } completes at once without emitting, so collectors receive no list at all; a
     * terminal first() would throw NoSuchElementException.
     */
    override val obfuscationsFlow: Flow<List<ExclusionEntity>> = flow { }

    override val exclusions: List<ExclusionEntity> = emptyList()

    override val exclusionsFlow: Flow<List<ExclusionEntity>> = flow { }

    override val relationships: List<Relationship> = emptyList()

    /**
     * Reads always return TabStatus.EMPTY and assigned values are discarded, so a later read never
     * reflects a write.
     */
    override var workingTabStatus: TabStatus
        get() = TabStatus.EMPTY
        set(value) { /* Not impl */ }


    override suspend fun removeExclusion(exclusionEntity: ExclusionEntity) { /* Not impl */ }

    override fun getTrackersByOriginalDomain(domain: String): List<TrackerEntity> = emptyList()

    override fun getAntiTrackStatistics(duration: Duration): List<TrackerEntity> = emptyList()

    override fun getTopTrackers(duration: Duration): List<TopTrackerView> = emptyList()

    override fun getAntiFingerprintStatistics(duration: Duration): Long = 0L

    override fun getAntiFingerprintStatisticsByDomain(domain: String, duration: Duration): Long = 0L

    /**
     * Like the other flows, this completes without emitting a count, so a collector never sees
     * even 0L.
     */
    override fun getCountTrackersAndFingerprinting(domain: String): Flow<Long> = flow { }

    override fun excludeTabUrlOnce() { /* Not impl */ }

    override fun excludeUrl(url: String) { /* Not impl */  }

    override fun fixUrl(url: String) { /* Not impl */ }

    override fun deleteExclusionsByTypeAndDomain(exclusionType: ExclusionType, url: String) { /* Not impl */ }
}

/*
 * Implements the anti-tracking repository as a singleton that mostly forwards queries and writes
 * to AntiTrackDao. Tracker and relationship data load from app assets through the stats fetcher on
 * first access. Two coroutines started at construction collect DAO flows and copy each emission
 * into public mutable lists, so callers can read the latest database rows without a query.
 * Statistics getters map a Duration to the matching day, month or all-time DAO query. URLs are
 * reduced to hostnames or root domains before they reach the DAO.
 */
package com.torbelix.android.antitrack.data

import android.content.Context

import com.torbelix.android.antitrack.data.dao.AntiTrackDao
import com.torbelix.android.antitrack.data.entity.ExclusionEntity
import com.torbelix.android.antitrack.data.entity.TrackerEntity
import com.torbelix.android.antitrack.data.fetcher.AntiTrackStatsFetcher
import com.torbelix.android.antitrack.data.model.TabStatus
import com.torbelix.android.antitrack.data.model.TopTrackerView
import com.torbelix.android.antitrack.data.model.Tracker
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.antitrack.util.ExclusionType
import com.torbelix.android.antitrack.utils.Utils
import com.torbelix.android.repo.IoDispatcher

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ([AntiTrackRepository] implementation that exposes shared data used by
 * AntiTracking component.
 *
 */
@Singleton
class AntiTrackRepositoryImpl @Inject constructor(
    @ApplicationContext appContext: Context,
    antiTrackFetcher: AntiTrackStatsFetcher,
    val dao: AntiTrackDao,
    @param:IoDispatcher val ioDispatcher: CoroutineDispatcher
) : AntiTrackRepository {

    /**
     * Loading runs only on the first read of trackers, and the result is cast to HashMap, so the
     * fetcher has to return one or that read throws.
     */
    private val trackersLazy =
        lazy { antiTrackFetcher.loadBlockListAsset(appContext) as HashMap<String, Tracker> }

    private val relationshipsLazy =
        lazy { antiTrackFetcher.loadRelationshipAssets(appContext) }

    /**
     * Delegating to the Lazy instance keeps asset parsing off the constructor path.
     */
    override val trackers by trackersLazy

    override val relationships by relationshipsLazy

    /**
     * Filled by ExclusionsFlowCollector and empty until the DAO flow first emits, so early readers
     * see no exclusions.
     */
    override val exclusions: MutableList<ExclusionEntity> = mutableListOf()

    override val obfuscations: MutableList<ExclusionEntity> = mutableListOf()

    /**
     * excludeTabUrlOnce changes whichever status object is current here.
     */
    override var workingTabStatus: TabStatus = TabStatus.EMPTY

    init {

        // Keep the in-memory exclusion and obfuscation lists in sync with the database
        CoroutineScope(ioDispatcher).launch {
            // The scope is not stored anywhere, so nothing here cancels it and collection lasts as
            // long as the DAO flow keeps emitting.
            exclusionsFlow.collect(ExclusionsFlowCollector(this@AntiTrackRepositoryImpl))
        }
        CoroutineScope(ioDispatcher).launch {
            obfuscationsFlow.collect(ObfuscationsFlowCollector(this@AntiTrackRepositoryImpl))
        }
    }

    /**
     * Only this call switches to ioDispatcher; the other DAO calls here run on the caller's
     * thread.
     */
    override suspend fun removeExclusion(exclusionEntity: ExclusionEntity): Unit =
        withContext(ioDispatcher) {
            dao.delete(exclusionEntity)
        }

    /**
     * For example, PAST_DAY calls getFpAttemptsLastDay, and any Duration other than the three
     * listed falls back to the month query.
     */
    override fun getAntiFingerprintStatistics(duration: Duration): Long {
        return when (duration) {
            Duration.PAST_DAY -> dao.getFpAttemptsLastDay()
            Duration.PAST_MONTH -> dao.getFpAttemptsLastMonth()
            Duration.ALL_TIME -> dao.getFpAttemptsAllTime()
            else -> dao.getFpAttemptsLastMonth()
        }
    }

    override fun getAntiFingerprintStatisticsByDomain(domain: String, duration: Duration): Long {
        return when (duration) {
            Duration.PAST_DAY -> dao.getFpAttemptsByDomainLastDay(domain)
            Duration.PAST_MONTH -> dao.getFpAttemptsByDomainLastMonth(domain)
            Duration.ALL_TIME -> dao.getFpAttemptsByDomainAllTime(domain)
            else -> dao.getFpAttemptsByDomainLastMonth(domain)
        }
    }

    override fun getAntiTrackStatistics(duration: Duration): List<TrackerEntity> {
        return when (duration) {
            Duration.PAST_DAY -> dao.getTrackersLastDay()
            Duration.PAST_MONTH -> dao.getTrackersLastMonth()
            Duration.ALL_TIME -> dao.getTrackersAllTime()
            else -> dao.getTrackersLastMonth()
        }
    }

    /**
     * Counts are keyed by root domain, so subdomains share one total; with 3 trackers and 2
     * fingerprint attempts the flow emits 5, again whenever either source emits.
     */
    override fun getCountTrackersAndFingerprinting(domain: String): Flow<Long> {

        val rootDomain = Utils.getRootDomain(domain)
        return dao.getTrackerCountByOriginalDomain(rootDomain).combine(
            dao.getFpAttemptsBlockedByOriginalDomain(rootDomain)
        ) { trackerCount, fpAttemptsCount ->
            trackerCount + fpAttemptsCount

        }
    }

    /**
     * The getter asks the DAO on every access, so each read returns a new flow.
     */
    override val exclusionsFlow: Flow<List<ExclusionEntity>> get() = dao.loadExplicitExclusions()

    override val obfuscationsFlow: Flow<List<ExclusionEntity>> get() = dao.loadObfuscations()

    override fun getTopTrackers(duration: Duration): List<TopTrackerView> {
        return when (duration) {
            Duration.PAST_DAY -> dao.getTopTrackerViewLastDay()
            Duration.PAST_MONTH -> dao.getTopTrackerViewLastMonth()
            Duration.ALL_TIME -> dao.getTopTrackerViewAllTime()
            else -> dao.getTopTrackerViewLastMonth()
        }
    }

    override fun getTrackersByOriginalDomain(domain: String): List<TrackerEntity> {

        val rootDomain = Utils.getRootDomain(domain)

        return dao.getTrackersByOriginalDomain(rootDomain)
    }

    /**
     * Uses the hostname rather than the root domain, matching how excludeUrl and fixUrl store
     * their records.
     */
    override fun deleteExclusionsByTypeAndDomain(exclusionType: ExclusionType, url: String) {
        val domain = Utils.getHostname(url)
        dao.deleteExclusionsByTypeAndDomain(exclusionType, domain)
    }

    /**
     * Changes only the in-memory tab status; nothing is written to the database.
     */
    override fun excludeTabUrlOnce() {
        workingTabStatus.fixedTemporarily = true
    }

    override fun excludeUrl(url: String) {
        // EXPLICIT marks this record as apart from the FIXIT records written by fixUrl, and Date()
        // stamps when it was created.
        val record = ExclusionEntity(Utils.getHostname(url), ExclusionType.EXPLICIT, Date())
        dao.insert(record)
    }

    override fun fixUrl(url: String) {
        val record = ExclusionEntity(Utils.getHostname(url), ExclusionType.FIXIT, Date())
        dao.insert(record)
    }
}

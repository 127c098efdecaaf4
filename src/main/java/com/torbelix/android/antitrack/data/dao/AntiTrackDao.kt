/*
 * Room data access for anti-tracking statistics, blocked trackers and exclusions, backed by the
 * anti_track_stats, trackers and exclusions tables and the trackers_view view. Each site gets one
 * anti_track_stats row keyed by its main domain, and each tracker row points at that row through
 * anti_track_stats_id, so a tracker row is written only after its parent stats row exists. The two
 * transactional methods at the end look a site up, then either bump counters on existing rows or
 * insert new ones. The read queries filter on a day or month window or match a site by domain
 * suffix, and exclusion lists come back as Flows.
 */
package com.torbelix.android.antitrack.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert

import com.torbelix.android.antitrack.data.entity.AntiTrackStatsEntity
import com.torbelix.android.antitrack.data.entity.ExclusionEntity
import com.torbelix.android.antitrack.data.entity.TrackerEntity
import com.torbelix.android.antitrack.data.model.TabStatus
import com.torbelix.android.antitrack.data.model.TopTrackerView
import com.torbelix.android.antitrack.data.model.Tracker
import com.torbelix.android.antitrack.util.ExclusionType
import com.torbelix.android.utils.DomainUtils

import java.util.Date

import kotlinx.coroutines.flow.Flow

/**
 * Abstract so Room generates the query bodies, while the open concrete methods below combine those
 * generated calls on the same instance.
 */
@Dao
abstract class AntiTrackDao {

    @Insert
    abstract fun insert(antiTrackStatsEntity: AntiTrackStatsEntity): Long

    @Update
    abstract fun update(antiTrackStatsEntity: AntiTrackStatsEntity)

    @Update
    abstract fun update(trackerEntity: TrackerEntity)

    /**
     * Upsert inserts a new tracker row, or updates the row with the same primary key instead of
     * failing.
     */
    @Upsert
    abstract fun insert(trackerEntity: TrackerEntity): Long

    /**
     * With REPLACE, inserting an exclusion that clashes with an existing key removes the old row
     * and writes this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(exclusionEntity: ExclusionEntity): Long

    /**
     * The stored url is the LIKE pattern with a leading wildcard, so a row is removed when the
     * given url ends with it: a stored example.com matches ads.example.com. SQLite LIKE ignores
     * ASCII case, and any % or _ in a stored url also acts as a wildcard.
     */
    @Query("DELETE from exclusions WHERE type =:exclusionType AND :url LIKE ('%'||url) ")
    abstract fun deleteExclusionsByTypeAndDomain(exclusionType: ExclusionType, url: String)

    fun loadExplicitExclusions(): Flow<List<ExclusionEntity>> {
        return loadExclusionByType(ExclusionType.EXPLICIT)
    }

    fun loadObfuscations(): Flow<List<ExclusionEntity>> {
        return loadExclusionByType(ExclusionType.FIXIT)
    }

    /**
     * Room re-runs this query and emits a new list whenever the exclusions table changes, so
     * collectors see adds and deletes without polling.
     */
    @Query("SELECT * FROM exclusions WHERE type = :exclusionType")
    abstract fun loadExclusionByType(exclusionType: ExclusionType): Flow<List<ExclusionEntity>>

    @Query("SELECT * FROM trackers ORDER BY blocked_count DESC")
    abstract fun getTrackersAllTime(): List<TrackerEntity>

    /**
     * hour_stamp is stored in milliseconds while strftime('%s') gives seconds, hence the division:
     * a stamp of 1700000000000 becomes 1700000000 before the comparison. Rows stamped after the
     * current time fall outside the window.
     */
    @Query("SELECT * FROM trackers WHERE CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-24 hours') AND strftime('%s','now') ORDER BY blocked_count DESC")
    abstract fun getTrackersLastDay(): List<TrackerEntity>

    @Query("SELECT * FROM trackers WHERE CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-30 days') AND strftime('%s','now') ORDER BY blocked_count DESC")
    abstract fun getTrackersLastMonth(): List<TrackerEntity>

    /**
     * These use the same all-time, day and month windows as the trackers queries above, but read
     * from trackers_view and map each row to TopTrackerView.
     */
    @Query("SELECT * FROM trackers_view ORDER BY blocked_count DESC")
    abstract fun getTopTrackerViewAllTime(): List<TopTrackerView>

    @Query("SELECT * FROM trackers_view WHERE CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-24 hours') AND strftime('%s','now') ORDER BY blocked_count DESC")
    abstract fun getTopTrackerViewLastDay(): List<TopTrackerView>

    @Query("SELECT * FROM trackers_view WHERE CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-30 days') AND strftime('%s','now') ORDER BY blocked_count DESC")
    abstract fun getTopTrackerViewLastMonth(): List<TopTrackerView>


    /**
     * Expects at most one stats row per domain; the callers below look it up with the same
     * main-domain key they store, so lookups and inserts agree.
     */
    @Query("SELECT * FROM anti_track_stats WHERE domain = :domain")
    abstract fun getStatByDomain(domain: String): AntiTrackStatsEntity?

    @Query("SELECT * FROM trackers WHERE anti_track_stats_id = :antiTrackStatsId AND :domain LIKE ('%'||url)")
    abstract fun getTrackersByStatIdAndDomain(antiTrackStatsId: Long, domain: String): TrackerEntity?

    @Query("SELECT COALESCE(COUNT(*),0) FROM anti_track_stats WHERE fp_attempts_blocked > 0")
    abstract fun getFpAttemptsAllTime(): Long

    /**
     * Counts sites with at least one blocked fingerprint attempt in the window, not the number of
     * attempts themselves.
     */
    @Query("SELECT COALESCE(COUNT(*),0) FROM anti_track_stats WHERE fp_attempts_blocked > 0 AND CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-24 hours') AND strftime('%s','now')")
    abstract fun getFpAttemptsLastDay(): Long

    @Query("SELECT COALESCE(COUNT(*),0) FROM anti_track_stats WHERE fp_attempts_blocked > 0 AND CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-30 days') AND strftime('%s','now')")
    abstract fun getFpAttemptsLastMonth(): Long

    /**
     * Counts stats rows whose domain is a suffix of the given domain, so one query covers a site
     * and its subdomains; as a Flow it re-emits when anti_track_stats changes.
     */
    @Query("SELECT COALESCE(COUNT(*),0) FROM anti_track_stats ats WHERE :originalDomain LIKE ('%'||ats.domain) AND ats.fp_attempts_blocked > 0")
    abstract fun getFpAttemptsBlockedByOriginalDomain(originalDomain: String): Flow<Long>

    //This query returns the number of tracker domains blocked by original domain.
    //We don't want duplicated trackers
    @Query("SELECT COUNT(DISTINCT t._id) FROM trackers t JOIN anti_track_stats ats ON t.anti_track_stats_id = ats._id WHERE :originalDomain LIKE ('%'||ats.domain)")
    abstract fun getTrackerCountByOriginalDomain(originalDomain: String): Flow<Long>

    //This query returns all the trackers blocked by original domain.
    //We don't want duplicated trackers
    @Query("SELECT DISTINCT t.* FROM trackers t JOIN anti_track_stats ats ON t.anti_track_stats_id = ats._id WHERE :originalDomain LIKE ('%'||ats.domain)")
    abstract fun getTrackersByOriginalDomain(originalDomain: String): List<TrackerEntity>

    /**
     * Unlike the counts above, this adds up the attempts of every matching stats row stamped in
     * the last 24 hours.
     */
    @Query("SELECT SUM(fp_attempts_blocked) FROM anti_track_stats WHERE :domain LIKE ('%'||domain) AND CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-24 hours') AND strftime('%s','now')")
    abstract fun getFpAttemptsByDomainLastDay(domain: String): Long

    @Query("SELECT SUM(fp_attempts_blocked) FROM anti_track_stats WHERE :domain LIKE ('%'||domain) AND CAST((hour_stamp / 1000) AS INTEGER) BETWEEN strftime('%s','now','-30 days') AND strftime('%s','now')")
    abstract fun getFpAttemptsByDomainLastMonth(domain: String): Long

    @Query("SELECT SUM(fp_attempts_blocked) FROM anti_track_stats WHERE :domain LIKE ('%'||domain)")
    abstract fun getFpAttemptsByDomainAllTime(domain: String): Long

    /**
     * Room matches the row to delete by the entity's primary key.
     */
    @Delete
    abstract suspend fun delete(exclusionEntity: ExclusionEntity)

    /**
     * Tracker is blocked so we will update table trackers and anti_track_stats.
     *
     * @param _domain domain of the visited website
     * @param tracker the blocked tracker
     */
    @Transaction
    open fun addTracker(_domain: String, tracker: Tracker) {
        // Stats are grouped under the main domain; if getMainDomain gives null or blank, the raw
        // _domain is used as the key instead.
        val domain = DomainUtils.getMainDomain(_domain).let { if (it.isNullOrBlank()) _domain else it }
        // The read and the writes below run in the transaction Room opens for this method, so the
        // lookup and the insert or update happen as one unit.
        val antiTrackStatsEntity =
            getStatByDomain(domain)

        if (antiTrackStatsEntity != null) {
            update(antiTrackStatsEntity)
            // Looks for this tracker under the site's stats row, matching when the tracker domain
            // ends with a stored url.
            val trackerEntity =
                getTrackersByStatIdAndDomain(antiTrackStatsEntity.id, tracker.domain)

            if (trackerEntity != null) {
                // A known tracker only gets its count raised; its hourStamp keeps the time the row
                // was first stored.
                trackerEntity.blockedCount++
                update(trackerEntity)
            } else {
                // The first block of this tracker on this site starts a row at count 1, linked to
                // the existing stats row.
                insert(
                    TrackerEntity(
                        url = tracker.domain,
                        hourStamp = Date(),
                        category = tracker.category,
                        blockedCount = 1,
                        level = tracker.trackingLevel,
                        antiTrackStatsId = antiTrackStatsEntity.id
                    )
                )
            }
        } else {
            // A new site starts with zero fingerprint attempts because this path records a tracker
            // block; the returned row id becomes the foreign key of the tracker row below.
            val id = insert(
                AntiTrackStatsEntity(
                    domain = domain,
                    fpAttemptsBlocked = 0,
                    Date()
                )
            )
            insert(
                TrackerEntity(
                    url = tracker.domain,
                    hourStamp = Date(),
                    category = tracker.category,
                    blockedCount = 1,
                    level = tracker.trackingLevel,
                    antiTrackStatsId = id
                )
            )
        }
    }


    /**
     * Fingerprint attempt has been blocked.
     * - We will write the stats for the website being visited.
     * - If the stats are new and it's a blocked tracker, we will write the stats for the tracker
     *
     * @param trackerDomain domain used when the tab has no domain
     * @param tracker the blocked tracker, if any
     * @param workingTabStatus status of the tab being visited
     */
    @Transaction
    open fun addFpAttemptBlocked(trackerDomain: String, tracker: Tracker?, workingTabStatus: TabStatus?) {
        // The tab's domain wins over trackerDomain whenever the tab status and its domain are both
        // present.
        val domain: String = workingTabStatus?.domain ?: trackerDomain
        // Every path falls back to the undecorated domain, so mainDomain is never the blank result of
        // getMainDomain.
        val mainDomain: String = DomainUtils.getMainDomain(domain)
            ?.let { it.ifBlank {  workingTabStatus?.domain ?: trackerDomain } }
            ?: (workingTabStatus?.domain ?: trackerDomain)

        // Looked up with the same main-domain key addTracker stores, so both methods update one
        // row per site.
        val antiTrackStatsEntity =
            getStatByDomain(mainDomain)
        if (antiTrackStatsEntity != null) {
            // For a known site only the attempt counter changes; no tracker row is written or
            // counted on this path.
            antiTrackStatsEntity.fpAttemptsBlocked++
            update(antiTrackStatsEntity)
        } else {
            // A new site starts at one attempt, and the id returned here links the optional
            // tracker row.
            val id = insert(
                AntiTrackStatsEntity(
                    domain = mainDomain,
                    fpAttemptsBlocked = 1,
                    Date()
                )
            )
            // A null tracker leaves the new stats row without any tracker rows.
            if (tracker != null) {
                insert(
                    TrackerEntity(
                        url = tracker.domain,
                        hourStamp = Date(),
                        category = tracker.category,
                        blockedCount = 1,
                        level = tracker.trackingLevel,
                        antiTrackStatsId = id
                    )
                )
            }
        }
    }
}

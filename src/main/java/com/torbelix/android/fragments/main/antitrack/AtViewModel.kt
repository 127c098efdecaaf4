package com.torbelix.android.fragments.main.antitrack

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.antitrack.data.entity.ExclusionEntity
import com.torbelix.android.antitrack.data.entity.TrackerEntity
import com.torbelix.android.antitrack.data.model.TopTrackerView
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository
import com.torbelix.android.antitrack.util.Duration
import com.torbelix.android.antitrack.util.ExclusionType
import com.torbelix.android.antitrack.util.TrackingCategory
import com.torbelix.android.antitrack.util.TrackingLevel
import com.torbelix.android.utils.TentaUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

@HiltViewModel
class AtViewModel @Inject constructor(
        private val repository : AntiTrackRepository,
        private val analyticsManager : AnalyticsManager
) : ViewModel() {

    /**
     * The getter reads workingTabStatus on every access and caches nothing here.
     */
    val isExcludedOnce : StateFlow<Boolean>
        get() = repository.workingTabStatus.isDisabledOnce

    /**
     * Holds an empty list until the repository first emits; a resubscription within 5000 ms reuses
     * the running upstream instead of starting a new one.
     */
    private val exclusionsState : StateFlow<List<ExclusionEntity>> =
            repository.exclusionsFlow.stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(5000),
                    emptyList())

    private val obfuscationsState : StateFlow<List<ExclusionEntity>> =
            repository.obfuscationsFlow.stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(5000),
                    emptyList())

    val exclusions : StateFlow<List<ExclusionEntity>>
        get() = exclusionsState

    val obfuscations : StateFlow<List<ExclusionEntity>>
        get() = obfuscationsState

    /**
     * Cold flow: each collection subscribes to both repository flows afresh, and emissions from
     * either are interleaved as they arrive.
     */
    private val mergedChanges : Flow<List<ExclusionEntity>> =
            merge(repository.exclusionsFlow, repository.obfuscationsFlow)

    /**
     * Each call launches its own coroutine, so repeated calls register several one-shot callbacks.
     * Every coroutine ends after the first emission from either list, or is cancelled with
     * viewModelScope if nothing arrives.
     */
    fun onAnyExclusionUpdate(callback : () -> Unit) {
        viewModelScope.launch {
            mergedChanges
                    .take(1) // Only react to the first update
                    .collect { callback() }
        }
    }

    /**
     * Every call builds a new StateFlow that reports false until the first exclusion list arrives.
     * It then reports true when any stored exclusion's host appears in url as a whole host label.
     */
    fun isUrlExcludedStateFlow(url : String) : StateFlow<Boolean> {
        return repository.exclusionsFlow.map { exclusions ->
            exclusions.any { exclusion ->
                val host = TentaUtils.getHost(exclusion.url)
                val pattern = ("(^|[./@])${Regex.escape(host)}([/:]|$)").toRegex()
                pattern.containsMatchIn(url)
            }
        }.stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                false)
    }

    fun fixUrl(url : String) {
        repository.fixUrl(url)
    }

    fun excludeUrl(url : String) {
        repository.excludeUrl(url)
    }

    /**
     * Returns the Job so callers can wait for or cancel the removal.
     */
    fun removeExclusion(exclusionEntity : ExclusionEntity) : Job = viewModelScope.launch {
        repository.removeExclusion(exclusionEntity)
    }

    fun deleteExclusionsByTypeAndDomain(exclusionType : ExclusionType, url : String) {
        repository.deleteExclusionsByTypeAndDomain(exclusionType, url)
    }

    fun excludeTabUrlOnce() {
        // Sets the flag directly with no coroutine; resetOnceExclusion clears it again.
        repository.workingTabStatus.fixedTemporarily = true
    }

    fun resetOnceExclusion() {
        repository.workingTabStatus.fixedTemporarily = false
    }

    fun getAntiTrackStatistics(duration : Duration) : List<TrackerEntity> =
            repository.getAntiTrackStatistics(duration)

    /**
     * A new StateFlow per call, showing 0 until the repository's first count for the domain
     * arrives.
     */
    fun trackersAndFingerprintingCountStateFlow(domain : String) : StateFlow<Long> =
            repository.getCountTrackersAndFingerprinting(domain).stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(5000),
                    0L)

    fun getAntiFingerprintStatisticsCount(duration : Duration) : Long =
            repository.getAntiFingerprintStatistics(duration)

    fun getAntiFingerprintStatisticsByDomain(domain : String, duration : Duration) : Long =
            repository.getAntiFingerprintStatisticsByDomain(domain, duration)

    fun getTrackingLevels(trackerEntityList : List<TrackerEntity>):
            Map<TrackingCategory, Map<TrackingLevel, Int>> {
        // All four categories start with zero counts for HIGH, MEDIUM and LOW, so the result
        // always has these twelve cells, even for an empty list.
        val trackingLevels : MutableMap<TrackingCategory, MutableMap<TrackingLevel, Int>> =
                mutableMapOf(
                        TrackingCategory.ADS to
                                mutableMapOf(TrackingLevel.HIGH to 0, TrackingLevel.MEDIUM to 0,
                                        TrackingLevel.LOW to 0),
                        TrackingCategory.SOCIAL to
                                mutableMapOf(TrackingLevel.HIGH to 0, TrackingLevel.MEDIUM to 0,
                                        TrackingLevel.LOW to 0),
                        TrackingCategory.SHOPPING to
                                mutableMapOf(TrackingLevel.HIGH to 0, TrackingLevel.MEDIUM to 0,
                                        TrackingLevel.LOW to 0),
                        TrackingCategory.OTHER to
                                mutableMapOf(TrackingLevel.HIGH to 0, TrackingLevel.MEDIUM to 0,
                                        TrackingLevel.LOW to 0)
                )
        trackerEntityList.forEach {
            // Trackers whose category is not one of the four seeded keys are skipped. A level
            // missing from the inner map is counted under LOW. Example: two ADS/HIGH entries and
            // one ADS entry with an unseeded level give HIGH=2 and LOW=1 for ADS.
            trackingLevels[it.category]?.let { categoryLevels ->
                if (categoryLevels.containsKey(it.level)) {
                    categoryLevels[it.level] = categoryLevels.getValue(it.level) + 1
                } else {
                    categoryLevels[TrackingLevel.LOW] =
                            categoryLevels.getValue(TrackingLevel.LOW) + 1
                }
            }
        }
        // The mutable maps are returned behind read-only types, with no copy.
        return trackingLevels
    }

    fun getTrackersByOriginalDomain(domain : String) : List<TrackerEntity> {
        return repository.getTrackersByOriginalDomain(domain)
    }

    fun getTopTrackers(duration : Duration): List<TopTrackerView> {
        return repository.getTopTrackers(duration)
    }

    /**
     * impression defaults to an empty string when the caller has none.
     */
    fun recordInteraction(screen : TrackedScreen, action : String, impression : String = "") {
        analyticsManager.recordInteraction(screen, action, impression)
    }

    fun recordBlockedSitesInteraction(screen : TrackedScreen, currentPage: Int) {
        // Only pages 0 and 1 record an event; any other page index records nothing.
        when (currentPage) {
            0 -> analyticsManager.recordInteraction(screen, "desktop_reportcard_30day", "arrow-wwb-today")
            1 -> analyticsManager.recordInteraction(screen, "desktop_reportcard_alltime", "arrow-wwb-30day")
        }
    }

    fun recordTopSitesInteraction(screen : TrackedScreen, currentPage: Int) {
        // Both pages send the same action and differ only in the impression label.
        when (currentPage) {
            0 -> analyticsManager.recordInteraction(screen, "desktop_reportcard_topsites", "arrow-tts-today")
            1 -> analyticsManager.recordInteraction(screen, "desktop_reportcard_topsites", "arrow-tts-30day")
        }
    }
}

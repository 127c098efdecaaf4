/*
 * Carries out anti-fingerprinting for the current page. It records trackers against the page's
 * domain, reports whether the working tab should be left alone, loads the injected script from app
 * assets, and registers fingerprinting attempts. State is shared through the working tab status in
 * AntiTrackRepository. AntiTrackManagerImpl sets that status before calling activateAntiFP, so
 * tab-based checks reflect whichever tab last issued a request. Exclusion and tracker matching
 * come from AntiTrackManagerBase.
 */
package com.torbelix.android.antitrack

import android.content.Context
import com.torbelix.android.antitrack.data.model.TabStatus
import com.torbelix.android.antitrack.data.model.Tracker
import com.torbelix.android.antitrack.data.repository.AntiFpRepository
import com.torbelix.android.antitrack.data.repository.AntiTrackRepository
import com.torbelix.android.utils.AssetFetcher
import com.torbelix.android.utils.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AntiFpManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: AntiFpRepository,
    override val antiTrackRepository: AntiTrackRepository,
) : AntiTrackManagerBase(), AntiFpManager {

    override fun activateAntiFP(tracker: Tracker, tabStatus: TabStatus) {
        // A tracker whose domain matches an exclusion entry is not recorded.
        if (isExcluded(tracker.domain)) return
        repository.addTrackerToDomain(tabStatus.domain, tracker)
    }

    override val available: Boolean
        get() = true
    override val paidFeature: Boolean
        get() = false

    override fun isCurrentTabExcluded(): Boolean {
        val workingTabStatus = antiTrackRepository.workingTabStatus

        // With no working tab yet, nothing counts as excluded.
        if (workingTabStatus == TabStatus.EMPTY)
            return false

        // Either a temporary fix on the tab or an exclusion matching its hostname exempts it; the
        // log line below prints the domain, not the hostname that was checked.
        val excluded = workingTabStatus.fixedTemporarily || isExcluded(workingTabStatus.hostname)

        Logger.AT.e { "AFP ${if (excluded) "" else "NOT "}excluding domain ${workingTabStatus.domain} from afp! ${if (excluded && workingTabStatus.fixedTemporarily) "Tab fixed temporarily." else ""}" }

        return excluded
    }

    override val antiFpEngine: String?
        get() {
            // The script is read from assets on every access and is not cached here.
            return AssetFetcher.loadAsset(context, "antifp/ProtectMainFrameFixed.js")
        }

    override fun registerFpAttempt(trackerDomain: String) {
        // The tracker is null when the domain matches no known tracker; it is passed on unchanged.
        val tracker = findTracker(trackerDomain)
        val workingTabStatus = antiTrackRepository.workingTabStatus

        repository.registerFpAttempt(trackerDomain, tracker, workingTabStatus)
    }
}

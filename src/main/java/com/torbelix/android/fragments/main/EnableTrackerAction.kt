/*
 * Turns tracker blocking back on for a site by undoing its exclusions, after recording the
 * interaction and registering a reload on exclusion updates.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import androidx.compose.runtime.State

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.antitrack.data.entity.ExclusionEntity

internal class EnableTrackerAction(
    private val base: BrowserFragmentBase0,
    private val exclusion: ExclusionEntity?,
    private val isDisabledOnce: State<Boolean>,
) : () -> Unit {

    override fun invoke() {
        base.analyticsManager.recordInteraction(TrackedScreen.AntiTrackDashboard, "ext_tracker_enable", "at-enable")
        base.atViewModel.onAnyExclusionUpdate(base::reloadOnTrackingCardAction)
        // The once-exclusion is reset only when the caller's state reports it active; that state
        // is read at click time.
        if (isDisabledOnce.value) {
            base.atViewModel.resetOnceExclusion()
        }
        // A null exclusion removes nothing, so only the once reset, if any, takes place.
        exclusion?.let { base.atViewModel.removeExclusion(it) }
    }
}

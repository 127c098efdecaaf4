/*
 * Applies the fix for a URL from the anti-track dashboard: it records the interaction, registers
 * the reload callback, clears any once-exclusion and then calls fixUrl.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.analytics.TrackedScreen

internal class FixItAction(
    private val base: BrowserFragmentBase0,
    private val url: String,
) : () -> Unit {

    override fun invoke() {
        base.analyticsManager.recordInteraction(TrackedScreen.AntiTrackDashboard, "ext_tracker_fix", "at-fix-it")
        base.atViewModel.onAnyExclusionUpdate(base::reloadOnTrackingCardAction)
        base.atViewModel.resetOnceExclusion()
        // Runs last, after the once-exclusion is reset, in the same order as DisableAlwaysAction.
        base.atViewModel.fixUrl(url)
    }
}

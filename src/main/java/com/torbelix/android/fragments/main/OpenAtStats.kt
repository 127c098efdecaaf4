/*
 * Opens the anti-track statistics screen from the dashboard, recording the interaction and
 * navigating only when BrandedNavigator returns directions for it; a null result does nothing.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.utils.BrandedNavigator

internal class OpenAtStats(
    private val base: BrowserFragmentBase0,
) : () -> Unit {

    override fun invoke() {
        // Same shape as OpenAtSettings, differing only in the directions and event names.
        BrandedNavigator.getDirectionsForAtStats()?.let {
            base.analyticsManager.recordInteraction(TrackedScreen.AntiTrackDashboard, "ext_launch_view_stats", "at-stats-launch")
            base.navigate(it)
        }
    }
}

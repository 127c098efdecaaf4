/*
 * Navigates to anti-track settings from the dashboard when BrandedNavigator provides directions.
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

internal class OpenAtSettings(
    private val base: BrowserFragmentBase0,
) : () -> Unit {

    override fun invoke() {
        // A null result means no navigation and no analytics event; the interaction is recorded
        // only right before navigating.
        BrandedNavigator.getDirectionsForAtSettings()?.let {
            base.analyticsManager.recordInteraction(TrackedScreen.AntiTrackDashboard, "ext_launch_settings", "at-settings-launch")
            base.navigate(it)
        }
    }
}

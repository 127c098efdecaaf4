/*
 * Opens the tracker list for one site by passing its url to BrandedNavigator. When directions come
 * back, it records the interaction and navigates; null directions do nothing.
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

/**
 * The url comes before base here, unlike the other action classes.
 */
internal class OpenSiteTrackers(
    private val url: String,
    private val base: BrowserFragmentBase0,
) : () -> Unit {

    override fun invoke() {
        BrandedNavigator.getDirectionsForAtSiteTrackers(url)?.let {
            base.analyticsManager.recordInteraction(TrackedScreen.AntiTrackDashboard, "ext_tracker_navigate", "at-tf")
            base.navigate(it)
        }
    }
}

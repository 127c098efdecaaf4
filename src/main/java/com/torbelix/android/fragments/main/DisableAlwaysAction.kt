/*
 * Permanently excludes a URL from tracker blocking when invoked from the anti-track dashboard,
 * after recording the interaction.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.antitrack.util.ExclusionType

internal class DisableAlwaysAction(
    private val base: BrowserFragmentBase0,
    private val url: String,
    private val isObfuscated: Boolean,
) : () -> Unit {

    override fun invoke() {
        base.analyticsManager.recordInteraction(TrackedScreen.AntiTrackDashboard, "ext_tracker_disable_always", "at-disable-always")
        // The reload is passed as the exclusion-update callback before the once-exclusion is reset
        // and the URL is excluded.
        base.atViewModel.onAnyExclusionUpdate(base::reloadOnTrackingCardAction)
        base.atViewModel.resetOnceExclusion()
        base.atViewModel.excludeUrl(url)
        if (isObfuscated)
            base.atViewModel.deleteExclusionsByTypeAndDomain(ExclusionType.FIXIT, url)
    }
}

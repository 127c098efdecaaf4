/*
 * Excludes the current tab's URL one time, logs this at error level, records the interaction, then
 * reloads.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.utils.Logger

internal class DisableOnceAction(
    private val base: BrowserFragmentBase0,
) : () -> Unit {

    override fun invoke() {
        base.analyticsManager.recordInteraction(TrackedScreen.AntiTrackDashboard, "ext_tracker_disable_once", "at-disable-once")
        Logger.AT.e { "Excluding once" }
        // Unlike the other exclusion actions, this one calls the reload directly rather than
        // registering it through onAnyExclusionUpdate.
        base.atViewModel.excludeTabUrlOnce()
        base.reloadOnTrackingCardAction()
    }
}

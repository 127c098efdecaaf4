/*
 * Callback for the negative choice of the password manager's save dialog; each call reports one
 * interaction on the PasswordManagerWebiewSaveDialog screen, with action not-now.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.analytics.TrackedScreen

internal class BrowserFragmentSavePasswordNegativeTracking(private val fragment: BrowserFragment) : () -> Unit {
    /**
     * Records the save dialog's not-now choice under its own label.
     */
    override fun invoke() {
        // analyticsManager is read from the fragment at each call rather than captured.
        fragment.analyticsManager
            .recordInteraction(TrackedScreen.PasswordManagerWebiewSaveDialog,
                "not-now", "pm_btn_not_now")
    }
}

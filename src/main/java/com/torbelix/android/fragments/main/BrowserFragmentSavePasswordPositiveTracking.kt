/*
 * Callback for the confirm button of the password manager's save dialog; each call records one
 * interaction on PasswordManagerWebiewSaveDialog with action cta.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.analytics.TrackedScreen

internal class BrowserFragmentSavePasswordPositiveTracking(private val fragment: BrowserFragment) : () -> Unit {
    /**
     * Records a tap on the save dialog's cta button.
     */
    override fun invoke() {
        // The update dialog's tracker uses the same cta action; the screen and the label tell the
        // two apart.
        fragment.analyticsManager
            .recordInteraction(TrackedScreen.PasswordManagerWebiewSaveDialog,
            "cta", "pm_btn_save")
    }
}

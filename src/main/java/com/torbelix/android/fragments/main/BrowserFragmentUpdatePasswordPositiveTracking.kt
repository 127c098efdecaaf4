/*
 * Callback for the confirm button of the password manager's update dialog; each call records one
 * interaction through the fragment's analyticsManager on PasswordManagerWebiewUpdateDialog, with
 * action cta and label pm_btn_update.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.analytics.TrackedScreen

internal class BrowserFragmentUpdatePasswordPositiveTracking(private val fragment: BrowserFragment) : () -> Unit {
    /**
     * Same interaction labels as save, but tracked under the update dialog.
     */
    override fun invoke() {
        fragment.analyticsManager.recordInteraction(TrackedScreen.PasswordManagerWebiewUpdateDialog,
            "cta", "pm_btn_update")
    }
}

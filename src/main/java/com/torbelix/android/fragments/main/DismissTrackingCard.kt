/*
 * Hides the tracking card by clearing showTrackingCard on the browser state view model; it records
 * nothing and changes no exclusions.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class DismissTrackingCard(
    private val base: BrowserFragmentBase0,
) : () -> Unit {

    override fun invoke() {
        base.browserStateVM.showTrackingCard = false
    }
}

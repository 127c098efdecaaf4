package com.torbelix.android.fragments.main

internal class DismissTrackingCard(
    private val base: BrowserFragmentBase0,
) : () -> Unit {

    /**
     * Only hides the card; no exclusion or tracker setting changes.
     */
    override fun invoke() {
        base.browserStateVM.showTrackingCard = false
    }
}

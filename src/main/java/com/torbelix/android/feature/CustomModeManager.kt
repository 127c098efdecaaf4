package com.torbelix.android.feature

/**
 * Custom browsing modes (user-named zones). This build does not offer them: callers then show a
 * zone by its preset name and offer to move custom-mode tabs and history to the secure mode.
 */
object CustomModeManager : BrowserFeature {
    override val available: Boolean = false

    override val paidFeature: Boolean = false
}

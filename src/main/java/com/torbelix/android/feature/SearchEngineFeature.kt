package com.torbelix.android.feature

import com.torbelix.android.repo.main.SecurityPresetDefaults

/**
 * Availability is recomputed on every read; with a single engine there is nothing to choose, so
 * the feature stays hidden.
 */
object SearchEngineFeature : BrowserFeature {
    // Available only when more than one search engine is configured in the preset defaults.
    override val available: Boolean
        get() = SecurityPresetDefaults.AVAILABLE_SEARCH_ENGINES.size > 1

    override val paidFeature: Boolean = false
}

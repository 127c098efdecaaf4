package com.torbelix.android.composables.commons

/**
 * Content descriptions of the address bar's buttons.
 */
object Accessibility {
    const val ACCESSIBILITY_ADDRESS_BAR_SECURITY_INDICATOR_BUTTON = "Security indicator"
    const val ACCESSIBILITY_ADDRESS_BAR_DOWNLOADER_BUTTON = "Downloads"
    const val ACCESSIBILITY_ADDRESS_BAR_SEARCH_ENGINE_BUTTON = "Search engine"
}

package com.torbelix.android.composables.commons

import com.torbelix.android.utils.UrlCombo

/**
 * Entry URLs the address bar compares against.
 */
object ApplicationInfoProvider {
    object EntryUrls {
        const val ABOUT_BLANK_URL = UrlCombo.ABOUT_BLANK
    }
}

/*
 * Singleton function object whose only output is the fixed message for declining to capture an
 * empty tab.
 */
package com.torbelix.android.fragments.main

internal object BrowserFragmentCaptureEmptyTabLogMessage : () -> String? {
    override fun invoke(): String? =
        "won't capture empty tab"
}

package com.torbelix.android.fragments.main

/**
 * Logged when a capture is skipped because the tab is empty.
 */
internal object BrowserFragmentCaptureView3 : () -> String? {
    override fun invoke(): String? =
        "won't capture empty tab"
}

/*
 * Singleton returning a fixed message that a capture is already running, so another is not
 * started.
 */
package com.torbelix.android.fragments.main

internal object BrowserFragmentCaptureInProgressLogMessage : () -> String? {
    override fun invoke(): String? =
        "capture already in progress, won't start another one"
}

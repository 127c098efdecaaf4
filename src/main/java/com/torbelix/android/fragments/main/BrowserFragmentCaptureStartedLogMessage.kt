/*
 * Singleton function object that returns the same capture-started message on every invocation.
 */
package com.torbelix.android.fragments.main

internal object BrowserFragmentCaptureStartedLogMessage : () -> String? {
    override fun invoke(): String?
            = "capture started"
}

/*
 * Singleton supplying the fixed text for a capture cancelled because the previous one happened
 * moments earlier.
 */
package com.torbelix.android.fragments.main

internal object BrowserFragmentCaptureTooSoonLogMessage : () -> String? {
    override fun invoke(): String? =
        "cancelled! last capture occurred moments ago."
}

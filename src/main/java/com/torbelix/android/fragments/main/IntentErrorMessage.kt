/*
 * Lazy log line that names the Intent which failed to start, using its toString.
 */
package com.torbelix.android.fragments.main

import android.content.Intent

internal class IntentErrorMessage(private val intent: Intent) : () -> String {
    override fun invoke() = "error starting intent $intent"
}

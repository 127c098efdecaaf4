/*
 * Log text for an intent that no activity could handle, combining the intent's string form with
 * the exception message.
 */
package com.torbelix.android.fragments.main

import android.content.ActivityNotFoundException
import android.content.Intent

internal class BrowserFragmentBase0NoActivityForIntentLogMessage(
    private val intent: Intent,
    private val e: ActivityNotFoundException
) : () -> String {
    override fun invoke(): String {
        // If the exception has no message, string templating prints null in its place.
        return "No Activity found to handle Intent $intent: ${e.message}"
    }
}

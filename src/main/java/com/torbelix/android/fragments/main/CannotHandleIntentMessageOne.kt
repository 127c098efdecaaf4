/*
 * Lazy log line for an intent that could not be handled, showing the combo's raw input.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.utils.UrlCombo

internal class CannotHandleIntentMessageOne(private val combo: UrlCombo) : () -> String {
    override fun invoke() = "can't handle this intent: ${combo.input}"
}

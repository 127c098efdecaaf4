/*
 * Lazy log line for an unhandled intent that prints the combo's input, with the same text as
 * CannotHandleIntentMessageOne.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.utils.UrlCombo

internal class CannotHandleIntentMessageTwo(private val combo: UrlCombo) : () -> String {
    override fun invoke() = "can't handle this intent: ${combo.input}"
}

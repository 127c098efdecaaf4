/*
 * Lazy log line that shows the parsed uri of the combo, not its raw input.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.utils.UrlCombo

internal class IntentUriDetectedMessage(private val combo: UrlCombo) : () -> String {
    override fun invoke() = "intent uri detected: ${combo.uri}"
}

/*
 * Lazy log line with the same text as TryingUrlMessage, printing the combo's raw input.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.utils.UrlCombo

internal class TryingUrlMessageCopy(private val combo: UrlCombo): () -> String {
    override fun invoke() = "shouldOverrideUrlLoading trying : ${combo.input}"
}

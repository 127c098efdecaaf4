/*
 * Lazy log line that is just the UrlCombo's own toString output.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.utils.UrlCombo

internal class ComboMessage(private val combo: UrlCombo): () -> String {
    override fun invoke() = combo.toString()
}

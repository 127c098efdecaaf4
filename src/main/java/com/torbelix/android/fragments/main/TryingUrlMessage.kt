/*
 * Lazy log line showing the combo's raw input while a URL override is being tried.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.utils.UrlCombo

internal class TryingUrlMessage(private val combo: UrlCombo): () -> String {
    override fun invoke() = "shouldOverrideUrlLoading trying : ${combo.input}"
}

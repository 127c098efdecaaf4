/*
 * Lazy log text showing a UrlCombo through its toString when invoked.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.utils.UrlCombo

internal class ParsedComboMessage(private val combo: UrlCombo) : () -> String {
    override fun invoke() = "parsed/loading $combo"
}

/*
 * Free feature that is always available and declares the preference key and default for showing
 * search suggestions, which are on by default.
 */
package com.torbelix.android.feature

import com.torbelix.android.data.DataManager

object SearchSuggestionsManager : BrowserFeature {

    override val available: Boolean = true

    @DataManager.Pref(back = 0, type = 2)
    val SHOW_SEARCH_SUGGESTIONS = "show_search_suggestions"
    const val SHOW_SEARCH_SUGGESTIONS_DEFAULT = true

    override val paidFeature: Boolean = false
}

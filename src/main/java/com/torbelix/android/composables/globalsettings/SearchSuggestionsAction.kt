/*
 * Inverts the shared search suggestions State and sends the result to the view model.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.runtime.State
import com.torbelix.android.fragments.main.settings.SettingsViewModel

/**
 * This is triggered to enable/disable search suggestions.
 */
@Suppress("UnstableCollections")
internal class SearchSuggestionsAction(
    private val settingsVM: SettingsViewModel,
    private val searchSuggestions: State<Boolean?>
) : () -> Unit {
    /**
     * Precondition: the state is non-null when clicked, or !! throws NullPointerException.
     */
    override fun invoke() { settingsVM.setSearchSuggestionsOn(!searchSuggestions.value!!) }
}

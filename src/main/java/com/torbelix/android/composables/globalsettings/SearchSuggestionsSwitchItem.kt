/*
 * Renders the search suggestions row as a SwitchWidget that reads and writes through the same
 * State. The switch shows the State's current value, and a click runs a SearchSuggestionsAction
 * that holds that State and the view model.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.widgets.SwitchWidget
import com.torbelix.android.fragments.main.settings.SettingsViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Search Suggestions settings item. This is a SwitchWidget component.
 */
@Suppress("UnstableCollections", "unused")
internal class SearchSuggestionsSwitchItem(
    private val displayIcons: Boolean,
    private val searchSuggestions: State<Boolean?>,
    private val settingsVM: SettingsViewModel,
) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(receiver: LazyItemScope) {
        // Comparing with == true maps both false and null to unchecked, so a null value still
        // renders as an unchecked switch. No description is passed for either switch state.
        SwitchWidget(
            title = stringResource(R.string.zs_text_seach_suggestions),
            iconResource = if (displayIcons) R.drawable.ic_search_suggestions else null,
            switchChecked = searchSuggestions.value == true,
            iconResourceTint = ASBTheme.colors.onBackground,
            testTag = "general_search_suggestions",
            onSwitch = SearchSuggestionsAction(settingsVM, searchSuggestions)
        )
    }
}

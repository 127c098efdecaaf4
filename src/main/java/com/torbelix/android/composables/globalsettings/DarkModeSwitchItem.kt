/*
 * Renders the dark mode row of a settings list as a SwitchWidget. The checked state comes from the
 * view model's isNightModeEnforced, and a click runs a DarkModeToggleAction bound to the same view
 * model, so the display and the toggle read one value.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.widgets.SwitchWidget
import com.torbelix.android.fragments.main.settings.SettingsViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Dark Mode settings item. This is a SwitchWidget component.
 */
@Suppress("unused")
internal class DarkModeSwitchItem(
    private val displayIcons: Boolean,
    private val settingsVM: SettingsViewModel
) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(receiver: LazyItemScope) {
        // Both descriptions use the same subtitle string, so the text stays the same in either
        // switch state. When displayIcons is false the icon resource is null.
        SwitchWidget(
            title = stringResource(R.string.dark_mode),
            descriptionOn = stringResource(R.string.dark_mode_subtitle),
            descriptionOff = stringResource(R.string.dark_mode_subtitle),
            iconResource = if (displayIcons) R.drawable.ic_appearance else null,
            switchChecked = settingsVM.isNightModeEnforced,
            iconResourceTint = ASBTheme.colors.onBackground,
            testTag = "general_dark_mode",
            onSwitch = DarkModeToggleAction(settingsVM)
        )
    }
}

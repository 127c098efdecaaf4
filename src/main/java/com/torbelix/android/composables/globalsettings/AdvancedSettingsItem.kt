/*
 * Draws one row of a lazy settings list and passes each tap to onAdvancedSettings. The class only
 * holds its constructor values. Its invoke extension needs a LazyItemScope receiver, so it has to
 * be called from inside a lazy list item.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

internal class AdvancedSettingsItem(
	private val displayIcons: Boolean,
	private val onAdvancedSettings: () -> Unit
) {
	@OptIn(ExperimentalMaterialApi::class)
	@Composable
	operator fun LazyItemScope.invoke() {
		// When displayIcons is false, leftIconResource is null and the left icon is dropped. The
		// chevron on the right is passed on every call.
		ActionWidget(
			title = stringResource(R.string.settings_advanced),
			leftIconResource = if (displayIcons) R.drawable.ic_advanced_settings else null,
			titleColor = ASBTheme.colors.onBackground,
			rightIconResource = R.drawable.ic_mode_settings_chevron_right,
			rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
			testTag = "security_advanced_settings"
		) {
			onAdvancedSettings()
		}
	}
}

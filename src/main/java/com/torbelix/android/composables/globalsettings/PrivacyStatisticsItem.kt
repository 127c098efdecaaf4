/*
 * Draws one row of a lazy settings list and passes each tap to onPrivacyStatistics. The class only
 * holds the icon flag and the callback. Its invoke extension has to run inside a LazyItemScope.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

internal class PrivacyStatisticsItem(
	private val displayIcons: Boolean,
	private val onPrivacyStatistics: () -> Unit
) {
	@OptIn(ExperimentalMaterialApi::class)
	@Composable
	operator fun LazyItemScope.invoke() {
		// leftIconResource becomes null when displayIcons is false, and the row then has no left
		// icon. The chevron tint uses the theme's secondary foreground colour.
		ActionWidget(
			title = stringResource(R.string.stats_settings_title),
			leftIconResource = if (displayIcons) R.drawable.ic_statistics_show else null,
			titleColor = ASBTheme.colors.onBackground,
			rightIconResource = R.drawable.ic_mode_settings_chevron_right,
			rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
			testTag = "general_privacy_statistics"
		) {
			onPrivacyStatistics()
		}
	}
}

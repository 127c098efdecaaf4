/*
 * Draws the search engine row of a lazy settings list. Next to the title it shows the name of the
 * engine chosen through seId, followed by a chevron. To get that name it looks up the current seId
 * in settingsVM with getSe, and it passes taps to onSearchEngine.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.fragments.main.settings.SettingsViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.browserLockType

internal class SearchEngineItem(
	private val displayIcons: Boolean,
	private val onSearchEngine: () -> Unit,
	private val settingsVM: SettingsViewModel,
	private val seId: State<Long>
) {
	@OptIn(ExperimentalMaterialApi::class)
	@Composable
	operator fun LazyItemScope.invoke() {
		ActionWidget(
			title = stringResource(R.string.zs_text_searchengine),
			leftIconResource = if (displayIcons) R.drawable.ic_private_search_off else null,
			titleColor = ASBTheme.colors.onBackground,
			// Shows the selected search engine's name followed by a chevron
			customResource = {
				Row(
					horizontalArrangement = Arrangement.Center,
					verticalAlignment = Alignment.CenterVertically
				) {
					// getSe is called with seId.value on every composition, and reading that value
					// makes the row recompose when the selected id changes. If getSe returns null,
					// the text is empty and only the chevron shows.
					Text(
						modifier = Modifier.padding(end = dimensionResource(R.dimen.browser_lock_widget_timer_padding_end)),
						color = ASBTheme.colors.onBackgroundSecondary,
						style = browserLockType.subtitle2,
						text = settingsVM.getSe(seId.value)?.name ?: ""
					)
					// A null contentDescription marks the chevron as decorative, so accessibility
					// services skip it.
					Icon(
						painter = painterResource(R.drawable.ic_mode_settings_chevron_right),
						contentDescription = null,
						tint = ASBTheme.colors.onBackgroundSecondary
					)
				}
			},
			testTag = "general_search_engine"
		) {
			onSearchEngine()
		}
	}
}

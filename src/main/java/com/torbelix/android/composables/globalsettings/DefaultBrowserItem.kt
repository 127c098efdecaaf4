/*
 * Draws a switch row in a lazy settings list. The switch shows the current isDefaultBrowser value,
 * and taps go to onSetDefaultBrowser.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.widgets.SwitchWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

internal class DefaultBrowserItem(
	private val displayIcons: Boolean,
	private val onSetDefaultBrowser: () -> Unit,
	private val isDefaultBrowser: State<Boolean>
) {
	@OptIn(ExperimentalMaterialApi::class)
	@Composable
	operator fun LazyItemScope.invoke() {
		// isDefaultBrowser.value is read during composition, so this row recomposes when that
		// State changes. The class never writes the State. The switch only shows a new value after
		// the owner of the State updates it.
		SwitchWidget(
			switchChecked = isDefaultBrowser.value,
			title = stringResource(R.string.bm_set_as_default_browser),
			iconResource = if (displayIcons) R.drawable.ic_check else null,
			iconResourceTint = ASBTheme.colors.onBackground,
			testTag = "general_set_as_default_browser"
		) {
			onSetDefaultBrowser()
		}
	}
}

/*
 * Draws one row of a lazy settings list and passes each tap to onPasswordManager. Its invoke
 * extension needs a LazyItemScope receiver. It shows a title, an optional left icon and a chevron
 * on the right.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

internal class PasswordManagerItem(
	private val displayIcons: Boolean,
	private val onPasswordManager: () -> Unit
) {
	@OptIn(ExperimentalMaterialApi::class)
	@Composable
	operator fun LazyItemScope.invoke() {
		// The left icon appears only when displayIcons is true. The title and chevron appear in
		// either case, so the row keeps its title even without icons.
		ActionWidget(
			title = stringResource(R.string.pass_manager),
			leftIconResource = if (displayIcons) R.drawable.ic_password_manager else null,
			titleColor = ASBTheme.colors.onBackground,
			rightIconResource = R.drawable.ic_mode_settings_chevron_right,
			rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
			testTag = "general_password_manager"
		) {
			onPasswordManager()
		}
	}
}

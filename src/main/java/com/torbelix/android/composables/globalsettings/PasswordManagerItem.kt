package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Settings row that opens the password manager. The click only forwards to onPasswordManager, so
 * the caller decides what happens.
 */
internal class PasswordManagerItem(
	private val displayIcons: Boolean,
	private val onPasswordManager: () -> Unit
) {
	@Composable
	operator fun LazyItemScope.invoke() {
		ActionWidget(
			title = stringResource(R.string.pass_manager),
			leadingIcon = if (displayIcons) R.drawable.ic_password_manager else null,
			titleColor = ASBTheme.colors.onBackground,
			trailingIconView = R.drawable.ic_mode_settings_chevron_right,
			trailingIconViewTint = ASBTheme.colors.onBackgroundSecondary,
			iconDesc = "general_password_manager"
		) {
			onPasswordManager()
		}
	}
}

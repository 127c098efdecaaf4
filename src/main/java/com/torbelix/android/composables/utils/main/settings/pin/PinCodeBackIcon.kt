/*
 * Shows an outlined back arrow tinted with the theme's onSurface color, labelled "Back" for
 * accessibility services.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.runtime.Composable

import com.torbelix.android.ui.theme.ASBTheme

@Composable
internal fun PinCodeBackIcon() {

	Icon(
		imageVector = Icons.Outlined.ArrowBack,
		contentDescription = "Back",
		tint = ASBTheme.colors.onSurface
	)
}

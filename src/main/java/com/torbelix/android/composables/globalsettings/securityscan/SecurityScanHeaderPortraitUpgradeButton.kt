/*
 * Draws a RoundedButton that runs the onUpgrade callback passed in at construction when it is
 * clicked.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.ui.R

class SecurityScanHeaderPortraitUpgradeButton(
	private val onUpgrade: () -> Unit
) {
  /**
   * This is a composable, so it can only be called from another composable.
   */
  @Composable
  operator fun invoke(scope: AnimatedVisibilityScope) {
    // The text, padding and corner radius are read from resources on each composition, so they
    // follow the current locale and configuration.
    RoundedButton(
			text = stringResource(id = R.string.ssp_complete_protection),
			textPadding = dimensionResource(id = R.dimen.spc_content_padding),
			shape = RoundedCornerShape(size = dimensionResource(id = R.dimen.spc_tab_rounded_corner)),
			onClick = onUpgrade)
  }
}

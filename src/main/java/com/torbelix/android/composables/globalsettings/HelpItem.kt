/*
 * Renders the Help row of a settings list as an ActionWidget. Tapping it runs HelpCenterClick,
 * which looks up the help center URL and hands it to openBrowser.
 */
package com.torbelix.android.composables.globalsettings

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

class HelpItem(
  private val displayIcons: Boolean,
  private val openBrowser: (String) -> Unit,
  private val context: Context
) {
  @OptIn(ExperimentalMaterialApi::class)
  @Composable
  operator fun invoke(item: LazyItemScope) {
    ActionWidget(
      title = stringResource(id = R.string.settings_help),
      leftIconResource = if (displayIcons) R.drawable.ic_help_outline else null,
      leftIconTint = ASBTheme.colors.onBackground,
      rightIconResource = R.drawable.ic_mode_settings_chevron_right,
      rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
      onClick = HelpCenterClick(openBrowser, context),
      testTag = "about_help"
    )
  }
}

package com.torbelix.android.composables.globalsettings

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Settings row that opens the help center in the browser. The leading icon id is passed only when
 * displayIcons is true.
 */
class HelpItem(
  private val displayIcons: Boolean,
  private val openBrowser: (String) -> Unit,
  private val context: Context
) {
  @Composable
  operator fun invoke(item: LazyItemScope) {
    ActionWidget(
      headlineText = stringResource(id = R.string.settings_help),
      leadingIconId = if (displayIcons) R.drawable.ic_help_outline else null,
      leadingIconColor = ASBTheme.colors.onBackground,
      trailingIconId = R.drawable.ic_mode_settings_chevron_right,
      trailingIconColor = ASBTheme.colors.onBackgroundSecondary,
      onClick = HelpCenterClick(openBrowser, context),
      tag = "about_help"
    )
  }
}

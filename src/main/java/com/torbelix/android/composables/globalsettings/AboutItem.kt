package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Settings row that passes clicks straight to onAbout. The leading icon id is passed only when
 * displayIcons is true.
 */
class AboutItem(private val displayIcons: Boolean, private val onAbout: () -> Unit) {
  @Composable
  operator fun invoke(item: LazyItemScope) {
    ActionWidget(
      headlineText = stringResource(id = R.string.settings_about),
      leadingIconId = if (displayIcons) R.drawable.ic_info_outline else null,
      leadingIconColor = ASBTheme.colors.onBackground,
      trailingIconId = R.drawable.ic_mode_settings_chevron_right,
      trailingIconColor = ASBTheme.colors.onBackgroundSecondary,
      onClick = onAbout,
      tag = "about_about_browser"
    )
  }
}

/*
 * Renders the About row of a settings list as one ActionWidget, with a fixed title, a chevron on
 * the right and onAbout as the tap action. The constructor sets whether a left icon appears, and
 * invoke takes the LazyItemScope of the item it is drawn in.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

class AboutItem(private val displayIcons: Boolean, private val onAbout: () -> Unit) {
  @OptIn(ExperimentalMaterialApi::class)
  @Composable
  operator fun invoke(item: LazyItemScope) {
    ActionWidget(
      title = stringResource(id = R.string.settings_about),
      leftIconResource = if (displayIcons) R.drawable.ic_info_outline else null,
      leftIconTint = ASBTheme.colors.onBackground,
      rightIconResource = R.drawable.ic_mode_settings_chevron_right,
      rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
      onClick = onAbout,
      testTag = "about_about_browser"
    )
  }
}

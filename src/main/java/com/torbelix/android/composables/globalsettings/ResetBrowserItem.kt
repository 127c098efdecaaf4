/*
 * Renders the reset-browser row in a lazy list. Tapping the row runs a ResetDialogToggle built
 * from showResetDialog, the same flag that the reset dialog's handlers read and write.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

class ResetBrowserItem(
    private val displayIcons: Boolean,
    private val showResetDialog: MutableState<Boolean>
) : @Composable (LazyItemScope) -> Unit {

  @OptIn(ExperimentalMaterialApi::class)

  @Composable
  override fun invoke(scope: LazyItemScope) {
    ActionWidget(
        leftIconResource = if (displayIcons) R.drawable.ic_reset_browser else null,
        leftIconTint = ASBTheme.colors.onBackground,
        rightIconResource = R.drawable.ic_mode_settings_chevron_right,
        title = stringResource(R.string.reset_title),
        testTag = "about_reset_browser",
        onClick = remember(showResetDialog) { ResetDialogToggle(showResetDialog) }
    )

  }
}

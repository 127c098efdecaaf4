/*
 * Renders the Leave feedback row of a settings list as an ActionWidget. Its tap goes to
 * FeedbackClick, which chooses between opening a browser and calling onFeedback.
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

class FeedbackItem(
  private val displayIcons: Boolean,
  private val context: Context,
  private val onFeedback: () -> Unit,
  private val openBrowser: (String) -> Unit
) {
  @OptIn(ExperimentalMaterialApi::class)
  @Composable
  operator fun invoke(item: LazyItemScope) {
    ActionWidget(
      title = stringResource(id = R.string.settings_leave_feedback),
      leftIconResource = if (displayIcons) R.drawable.ic_help_outline else null,
      leftIconTint = ASBTheme.colors.onBackground,
      rightIconResource = R.drawable.ic_mode_settings_chevron_right,
      rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
      onClick = FeedbackClick(context, onFeedback, openBrowser),
      testTag = "about_feedback"
    )
  }
}

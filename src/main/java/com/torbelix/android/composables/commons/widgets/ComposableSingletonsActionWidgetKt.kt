/*
 * Holds composable lambdas for previewing ActionWidget. previewContent builds a sample widget with
 * a chevron icon on the right, and previewSurface wraps it in a Surface painted with the theme
 * background.
 */
package com.torbelix.android.composables.commons.widgets

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

public object ComposableSingletonsActionWidgetKt {
  /**
   * Title and subtitle both read the pin_change_set_title string, and the click handler does
   * nothing, so this sample shows layout only.
   */
  @OptIn(ExperimentalMaterialApi::class)
  internal val previewContent: @Composable () -> Unit = {
    ActionWidget(
        title = stringResource(R.string.pin_change_set_title),
        subtitle = stringResource(R.string.pin_change_set_title),
        rightIconResource = R.drawable.ic_mode_settings_chevron_right,
        onClick = {
        }
    )
  }

  /**
   * Draws previewContent over the theme background colour.
   */
  internal val previewSurface: @Composable () -> Unit = {
    Surface(color = ASBTheme.colors.background, content = previewContent)
  }
}

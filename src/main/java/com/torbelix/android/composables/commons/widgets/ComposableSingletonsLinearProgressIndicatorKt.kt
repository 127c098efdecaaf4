/*
 * Supplies preview lambdas for LinearProgressIndicator, with previewSurface drawing previewContent
 * on the theme background colour.
 */
package com.torbelix.android.composables.commons.widgets

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.torbelix.android.ui.theme.ASBTheme

public object ComposableSingletonsLinearProgressIndicatorKt {
  /**
   * Passes a plain Modifier and the fixed values 45f and 45 positionally to
   * LinearProgressIndicator.
   */
  internal val previewContent: @Composable () -> Unit = {
    LinearProgressIndicator(
        Modifier,
        45f,
        45
    )
  }

  internal val previewSurface: @Composable () -> Unit = {
    Surface(color = ASBTheme.colors.background, content = previewContent)
  }
}

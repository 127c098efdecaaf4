/*
 * Supplies preview lambdas for CircularProgressBar: previewContent draws it in the theme accent
 * color over onBackgroundLight, and previewSurface places that on a Surface filled with the theme
 * background.
 */
package com.torbelix.android.composables.commons

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

import com.torbelix.android.ui.theme.ASBTheme

object ComposableSingletonsCircularProgressBar {
  internal val previewContent: @Composable () -> Unit = {
    CircularProgressBar(
      color = ASBTheme.colors.accent,
      backgroundColor = ASBTheme.colors.onBackgroundLight,
    )
  }

  internal val previewSurface: @Composable () -> Unit = {
    Surface(color = ASBTheme.colors.background, content = previewContent)
  }
}

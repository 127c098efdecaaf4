package com.torbelix.android.composables.commons

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

import com.torbelix.android.ui.theme.ASBTheme

object ComposableSingletonsCircularProgressBar {
  /**
   * Spinner drawn with the theme accent over the light onBackground colour.
   */
  internal val circularProgressBarLambda1: @Composable () -> Unit = {
    CircularProgressBar(
      color = ASBTheme.colors.accent,
      backgroundColor = ASBTheme.colors.onBackgroundLight,
    )
  }

  /**
   * Shown against the theme background.
   */
  internal val circularProgressBarLambda2: @Composable () -> Unit = {
    Surface(color = ASBTheme.colors.background, content = circularProgressBarLambda1)
  }
}

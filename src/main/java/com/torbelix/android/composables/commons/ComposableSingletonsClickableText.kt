/*
 * Provides preview lambdas for ClickableText: previewContent shows the pro_link_login string with
 * the default text style and a no-op click, and previewSurface places it on the theme background.
 */
package com.torbelix.android.composables.commons

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

object ComposableSingletonsClickableText {
  /**
   * A bare Modifier is passed as both the outer modifier and textButtonModifier, so neither adds
   * size, padding or behavior in this preview.
   */
  internal val previewContent: @Composable () -> Unit = {
    ClickableText(
      R.string.pro_link_login,
      Modifier,
      style = TextStyle.Default,
      textButtonModifier = Modifier,
      onClick = {},
    )
  }

  internal val previewSurface: @Composable () -> Unit = {
    Surface(color = ASBTheme.colors.background, content = previewContent)
  }
}

/*
 * Holds composable lambdas that preview AutoCompleteItem. previewContent renders one item from a
 * sample suggestion, previewSurface puts it on a Surface in the theme background color, and
 * preview only calls previewSurface. Each lambda is a val on an object, so it is built once and
 * the same instance is returned on every access.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.commons

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.torbelix.android.searchtermsuggestions.AutoCompleteSuggestions
import com.torbelix.android.ui.theme.ASBTheme

object ComposableSingletonsAutoCompleteAdItem {
  /**
   * The empty string and null are passed by position, so what they feed depends on
   * AutoCompleteItem's parameter order. The two empty lambdas make both callbacks do nothing.
   */
  internal val previewContent: @Composable () -> Unit = {
    AutoCompleteItem(
      Modifier,
      AutoCompleteSuggestions.Suggestion("title", "value"),
      "",
      null,
      {},
      {},
    )
  }

  internal val previewSurface: @Composable () -> Unit = {
    Surface(color = ASBTheme.colors.background, content = previewContent)
  }

  /**
   * Adds only one call layer, so it draws exactly the same tree as previewSurface.
   */
  internal val preview: @Composable () -> Unit = {
    previewSurface()
  }
}

/*
 * Keeps reusable composable lambdas for the autocomplete row. copyUpIcon draws the copy-up
 * drawable, while previewContent and previewSurface render a sample AutoCompleteItem on the theme
 * background. copyUpIcon is not used by the preview pair. Each lambda is an object field that is
 * created once and shared by all readers.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.torbelix.android.searchtermsuggestions.AutoCompleteSuggestions
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

object ComposableSingletonsAutoCompleteItem {
  /**
   * Size comes from a dimension resource and tint from the theme's onBackground color, so both
   * follow resources and theme. The null contentDescription marks the icon as decorative for
   * accessibility services.
   */
  internal val copyUpIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.ic_autocomplete_copyup),
      contentDescription = null,
      modifier =
        Modifier.size(
          dimensionResource(R.dimen.autocomplete_suggesion_copy_up_icon_size)
        ),
      tint = ASBTheme.colors.onBackground,
    )
  }

  /**
   * Placeholder data: a Suggestion built from "title" and "value", an empty string, null and two
   * no-op callbacks, passed in AutoCompleteItem's parameter order.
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
}

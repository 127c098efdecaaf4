package com.torbelix.android.composables.feedback

import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.feedbackType

/**
 * A singleton class used to hold the composable lambdas of the feedback screen
 */
object ComposableSingletonsFeedbackScreenKt {

  /**
   * Bounding container holding the UI content of the bottom sheet.
   * Shows the internal error message.
   */
  @JvmField
  val errorSheetContent: @Composable ColumnScope.() -> Unit = {
    // Show the internal error message centered in the sheet.
    Box(
      modifier = Modifier
        .fillMaxHeight(fraction = 0.3f)
        .fillMaxWidth(),
      contentAlignment = Alignment.Center
    ) {
      // Error Msg
      Text(
        text = stringResource(R.string.err_internal),
        modifier = Modifier.padding(
          start = dimensionResource(id = R.dimen.feedback_bottom_sheet_padding),
          end = dimensionResource(id = R.dimen.feedback_bottom_sheet_padding),
          bottom = dimensionResource(id = R.dimen.feedback_bottom_sheet_padding)
        ),
        style = feedbackType.h1
      )
    }
  }

  /**
   * Label of the submit button
   */
  @JvmField
  val submitButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(id = R.string.contact_form_send).uppercase(),
      modifier = Modifier.padding(
        vertical = dimensionResource(id = R.dimen.feedback_btn_text_vertical_padding)
      ),
      color = ASBTheme.colors.onAccent,
      style = feedbackType.button
    )
  }

  /**
   * Feedback screen with a no-op submit callback
   */
  @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
  @JvmField
  val previewContent: @Composable () -> Unit = {
    FeedbackScreen(View(LocalContext.current), { _, _, _, _ -> }, false)
  }

  /**
   * Feedback screen placed on a surface with the theme's background color
   */
  @JvmField
  val previewSurface: @Composable () -> Unit = {
    Surface(
      color = ASBTheme.colors.background,
      content = previewContent
    )
  }
}

@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons.bottomSheet

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.adBlockType

/**
 * Composable element that can be attached to a Bottom Sheet Dialog and show a title at top
 * with a positive and a negative button at bottom, allowing the user to take and proceed with the
 * final decision. There is an HTML text area that allows sending information to the user.
 * @param modifier to be applied to the layout.
 * @param titleRes, the string resource with the dialog title.
 * @param descriptionRes, the string resource (HTML) description.
 * @param onPositiveAction to be executed on positive button click.
 * @param onNegativeAction to be executed on negative button click.
 */
@Composable
fun ConfirmBottomSheetDialog(
  modifier: Modifier = Modifier,
  @StringRes titleRes: Int,
  @StringRes descriptionRes: Int,
  onPositiveAction: () -> Unit,
  onNegativeAction: () -> Unit,
) {
  /** Cache the description text color. */
  val descriptionColor = ASBTheme.colors.onSurface.hashCode()
  // Every ripple inside this block, on both buttons, takes its colors from GreenRippleTheme rather
  // than the default Material ripple.
  CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
    // The background comes before the padding so the surface color also fills the padded area
    // around the content.
    Column(
      verticalArrangement = Arrangement.Top,
      modifier =
        modifier
          .background(color = ASBTheme.colors.surface)
          .padding(
            start = dimensionResource(id = R.dimen.bottom_sheet_top_padding),
            top = dimensionResource(id = R.dimen.bottom_sheet_top_padding),
            end = dimensionResource(id = R.dimen.bottom_sheet_top_padding),
            bottom = dimensionResource(id = R.dimen.custom_dialog_padding_half)
          )
    ) {
      // Title.
      Text(
        text = stringResource(id = titleRes),
        style = adBlockType.h6,
        color = ASBTheme.colors.onSurface,
        modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.custom_dialog_padding))
      )
      // HTML description.
      AndroidView(
        factory = { context ->
          TextView(context).apply {
            // The factory runs only when the TextView is created, so a later change to
            // descriptionRes does not refresh this text. Legacy mode separates block elements with
            // two newlines.
            text = HtmlCompat.fromHtml(context.resources.getString(descriptionRes), HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Text start follows the paragraph direction, so right-to-left text aligns to the
            // right.
            setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
            // The TextView setter reads this value in sp, so the size follows the user's font
            // scale.
            textSize = 16F
            setTextColor(descriptionColor)
          }
        },
        modifier =
          Modifier.fillMaxWidth()
            .padding(bottom = dimensionResource(id = R.dimen.custom_dialog_padding))
      )
      // Buttons.
      Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        // Negative button.
        TextButton(onClick = onNegativeAction) { Text(stringResource(id = android.R.string.cancel)) }
        // Declared after the negative button so that, with the row arranged to the end, the
        // positive action sits at the far edge.
        Button(
          onClick = onPositiveAction,
          colors = ButtonDefaults.buttonColors(backgroundColor = ASBTheme.colors.brand)
        ) { Text(stringResource(id = android.R.string.ok)) }
      }
    }
  }
}

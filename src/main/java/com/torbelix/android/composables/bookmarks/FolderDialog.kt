/*
 * Shows a full-width modal dialog for naming a folder, with a title, a single-line text field
 * prefilled from folderTitle, and two buttons laid out in a ConstraintLayout. Typed text lives in
 * one saveable TextFieldValue that survives recreation. The positive button hands the trimmed text
 * to onPositiveClick, the negative button calls onNegativeClick, and a dismiss request calls
 * onDismiss. The dialog never closes itself, so the caller must stop composing it in response to
 * these callbacks.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.BlackRippleTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.folderDialogType

/**
 * folderTitle null means an empty field, and its value is read only on first composition.
 */
@ExperimentalComposeUiApi
@Composable
fun FolderDialog(
  folderTitle: String?,
  onDismiss: () -> Unit,
  onNegativeClick: () -> Unit,
  onPositiveClick: (String) -> Unit,
) {
  val configuration = LocalConfiguration.current

  // The result only picks the dialog width fraction further down.
  val landscapeOrientation = checkLandscapeOrientation(configuration)

  // TextFieldValue.Saver keeps both the text and the cursor or selection across configuration
  // changes such as rotation. Because rememberSaveable has no keys, a later change to folderTitle
  // does not reset the field.
  var folderName by rememberSaveable(stateSaver = TextFieldValue.Saver) {
    mutableStateOf(TextFieldValue(folderTitle ?: ""))
  }
  // The selection handle uses the accent colour, and the selected-text highlight uses the same
  // colour at 40% alpha.
  val customTextSelectionColors = TextSelectionColors(
    handleColor = ASBTheme.colors.accent,
    backgroundColor = ASBTheme.colors.accent.copy(alpha = 0.4f)
  )

  // Turning off the platform default width lets the modifier's fillMaxWidth fraction set the
  // dialog width instead of the system dialog width.
  Dialog(onDismissRequest = onDismiss,
    properties = DialogProperties(usePlatformDefaultWidth = false)) {

    // The controller is nullable, so the Done action below uses a safe call and simply does
    // nothing when no controller is available.
    val keyboardController = LocalSoftwareKeyboardController.current

    // For example, in landscape the dialog takes 60% of the available width, and in portrait 90%.
    // The rounded shape is used for the background only and does not clip the content.
    val modifier = Modifier
      .fillMaxWidth(fraction = if (landscapeOrientation) 0.6f else 0.9f)
      .background(ASBTheme.colors.background, RoundedCornerShape(dimensionResource(id = R.dimen.bookmark_folder_dialog_rounded_corner)))

    ConstraintLayout(modifier = modifier) {
     // The title is pinned to the top-start corner and the field sits below it. The positive
     // button is anchored to the end below the field, and the negative button is chained to the
     // positive button's start, so it always sits just left of it.
     val (dialogTitle, textField, negativeButton, positiveButton) = createRefs()

      // dialog title
      Text(
        text = stringResource(id = R.string.dlg_title_addbookmarkfolder),
        modifier = Modifier.constrainAs(dialogTitle) {
          start.linkTo(parent.start)
          top.linkTo(parent.top)
        }.padding(
          start = dimensionResource(id = R.dimen.bookmark_folder_title_padding),
          top = dimensionResource(id = R.dimen.bookmark_folder_dialog_large_padding),
          end = dimensionResource(id = R.dimen.bookmark_folder_title_padding),
        ),
        color = ASBTheme.colors.onBackground,
        fontWeight = FontWeight.SemiBold,
        style = folderDialogType.h1
      )

      // text field
      CompositionLocalProvider(
        LocalTextSelectionColors provides customTextSelectionColors
      ) {
        // The Done IME action only hides the keyboard and does not submit. Saving happens only
        // through the positive button.
        TextField(
          modifier = Modifier
            .constrainAs(textField) {
              start.linkTo(parent.start)
              end.linkTo(parent.end)
              top.linkTo(dialogTitle.bottom)
            }
            .padding(horizontal = dimensionResource(id = R.dimen.bookmark_folder_dialog_horizontal_padding))
            .fillMaxWidth(),
          value = folderName,
          onValueChange = { folderName = it },
          label = { },
          keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done),
          keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
          singleLine = true,
          colors = TextFieldDefaults.textFieldColors(
            textColor = ASBTheme.colors.onBackground,
            backgroundColor = ASBTheme.colors.background,
            cursorColor = ASBTheme.colors.accent,
            focusedIndicatorColor = ASBTheme.colors.accent,
            unfocusedIndicatorColor = ASBTheme.colors.onBackgroundDisabled,
            focusedLabelColor = ASBTheme.colors.onBackground,
            unfocusedLabelColor = ASBTheme.colors.onBackground
          )
        )
      }

      // positive button
      CompositionLocalProvider(LocalRippleTheme provides BlackRippleTheme) {
        // The click trims whitespace, so "  Work  " becomes "Work". Blank input reaches
        // onPositiveClick as an empty string because no validation happens here.
        Button(
          modifier = Modifier
            .constrainAs(positiveButton) {
              end.linkTo(parent.end)
              top.linkTo(textField.bottom)
            }
            .padding(
              top = dimensionResource(id = R.dimen.bookmark_folder_dialog_large_padding),
              end = dimensionResource(id = R.dimen.bookmark_folder_dialog_button_padding),
              bottom = dimensionResource(id = R.dimen.bookmark_folder_dialog_button_padding)),
          shape = RoundedCornerShape(dimensionResource(id = R.dimen.bookmark_folder_dialog_button_corner_shape)),
          colors = ButtonDefaults.buttonColors(
            backgroundColor = ASBTheme.colors.brand,
            contentColor = ASBTheme.colors.onBrand
          ),
          onClick = { onPositiveClick(folderName.text.trim()) }) {
        }
      }

      // negative button
      CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        // Its end is linked to positiveButton's start rather than to the parent, so moving or
        // removing the positive button shifts this one too. It only calls onNegativeClick and does
        // not call onDismiss.
        TextButton(
          modifier = Modifier
            .constrainAs(negativeButton) {
              end.linkTo(positiveButton.start)
              top.linkTo(textField.bottom)
            }
            .padding(
              top = dimensionResource(id = R.dimen.bookmark_folder_dialog_large_padding),
              bottom = dimensionResource(id = R.dimen.bookmark_folder_dialog_button_padding)),
          shape = RoundedCornerShape(dimensionResource(id = R.dimen.bookmark_folder_dialog_button_corner_shape)),
          onClick = { onNegativeClick() }) {
        }
      }
    }
  }
}

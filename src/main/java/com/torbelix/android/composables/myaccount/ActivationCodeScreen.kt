/*
 * Renders a form for entering an activation code inside a collapsing app bar titled with the
 * activation-code label. The composable holds no text state of its own: the caller owns the
 * current TextFieldValue, receives every edit through onActivationCodeChange and must pass the new
 * value back, or the field keeps showing the old text. Submitting happens only through the button,
 * which calls onSubmitClick, while link taps inside the disclaimer are forwarded to onClickEula.
 * The content is arranged around a horizontal guideline at half the height, with the disclaimer
 * pushed down toward a bottom guideline.
 */
package com.torbelix.android.composables.myaccount

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.commons.LinkifyString
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.promoCodeType

/**
 * Stateless screen: everything shown comes from parameters or resources, and each user action
 * leaves only through one of the three callbacks, so the caller decides what an edit, a submit or
 * a link tap does. Because the function carries the experimental-API annotation, its callers must
 * opt in to that API as well.
 */
@ExperimentalComposeUiApi
@Composable
fun ActivationCodeScreen(
        view: View,
        activationCode: TextFieldValue,
        onActivationCodeChange: (TextFieldValue) -> Unit,
        onClickEula: (String) -> Unit,
        onSubmitClick: () -> Unit
) {
  // Used only by the keyboard Done action to drop focus from the code field.
  val focusManager = LocalFocusManager.current
  // Remembered so every recomposition reuses one requester, the same instance attached to the code
  // field below.
  val focusRequester = remember { FocusRequester() }

  CollapsingAppBarScreen(
          view = view,
          appBarText = stringResource(id = R.string.myaccount_settings_activation_code_label),
          appBarWithIcon = true) {
    // Scrolls vertically and keeps the page side margin on the left and right. Children are placed
    // only by the constraints declared below, not by the order in which they appear.
    ConstraintLayout(
            modifier =
                    Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(
                                    horizontal =
                                            dimensionResource(
                                                    id = R.dimen.cm_page_content_side))) {
              // Six references for six children, each passed to exactly one constrainAs block.
              val (image, header, title, codeField, submitBtn, disclaimer) = createRefs()
              val guidelineTop =
                      createGuidelineFromTop(
                              dimensionResource(id = R.dimen.cm_page_content_side))
              // guidelineTop and guidelineBottom are offsets in dp, while the centre guideline is
              // a fraction. The bottom one keeps a gap of app-bar height clear at the lower edge.
              val guidelineBottom =
                      createGuidelineFromBottom(dimensionResource(id = R.dimen.app_bar_height))

              // Splits the layout at 0.5 of its height. The title's bottom and the code field's
              // top both attach here, so the input starts at the vertical middle, and the title,
              // header and image stack upward from that line.
              val guidelineCenter = createGuidelineFromTop(.5f)
              // Stretches between the parent edges and sits between guidelineTop and the header.
              // ContentScale.Inside only shrinks the drawable to fit that space and never enlarges
              // it. A null contentDescription marks it as decorative for accessibility services.
              Image(
                      painter = painterResource(id = R.drawable.doodle_activation_code),
                      contentDescription = null,
                      contentScale = ContentScale.Inside,
                      modifier =
                              Modifier
                                      .constrainAs(image) {
                                        top.linkTo(guidelineTop)
                                        bottom.linkTo(header.top)
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                        width = Dimension.fillToConstraints
                                      }
                                      .padding(
                                              top = dimensionResource(
                                                      id = R.dimen.cm_page_content_side)),
              )
              // Has only a bottom constraint, to the title's top, so it sits directly above the
              // title with no fixed top position.
              Text(
                      text = stringResource(id = R.string.myaccount_settings_access_pro_title),
                      color = ASBTheme.colors.critical,
                      style = promoCodeType.body2,
                      modifier =
                              Modifier.constrainAs(header) {
                                bottom.linkTo(title.top)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                width = Dimension.fillToConstraints
                              })
              // Attaching its bottom to the centre guideline makes this the last text above the
              // input.
              Text(
                      text = stringResource(id = R.string.myaccount_settings_new_activation_code),
                      color = ASBTheme.colors.onBackground,
                      style = promoCodeType.body2,
                      modifier =
                              Modifier.constrainAs(title) {
                                bottom.linkTo(guidelineCenter)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                width = Dimension.fillToConstraints
                              })
              // Each keystroke goes straight to the caller. With singleLine and ImeAction.Done,
              // the keyboard action clears focus instead of inserting a newline, and it does not
              // submit the code.
              TextField(
                      value = activationCode,
                      onValueChange = { onActivationCodeChange(it) },
                      label = { Text("Enter your activation code") },
                      keyboardOptions =
                              KeyboardOptions(
                                      keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                      keyboardActions =
                              KeyboardActions(
                                      onDone = {
                                        focusManager.clearFocus()
                                      }),
                      singleLine = true,
                      colors =
                              TextFieldDefaults.textFieldColors(
                                      textColor = ASBTheme.colors.onBackground,
                                      backgroundColor = ASBTheme.colors.background,
                                      cursorColor = ASBTheme.colors.accent,
                                      focusedIndicatorColor = ASBTheme.colors.accent,
                                      unfocusedIndicatorColor =
                                              ASBTheme.colors.onBackgroundDisabled,
                                      focusedLabelColor = ASBTheme.colors.accent,
                                      unfocusedLabelColor = ASBTheme.colors.onBackgroundDisabled),
                      modifier =
                              Modifier
                                      .constrainAs(codeField) {
                                        // Only the top is fixed. The height comes from the content
                                        // plus the auth_spacing and auth_margin padding, and that
                                        // bottom padding also sets the gap before the button.
                                        top.linkTo(guidelineCenter)
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                      }
                                      .padding(
                                              top = dimensionResource(id = R.dimen.auth_spacing),
                                              bottom = dimensionResource(id = R.dimen.auth_margin))
                                      .focusRequester(focusRequester)
                                      .fillMaxWidth())
              // Calls onSubmitClick with no argument, so reading the code is left to the caller,
              // which already holds the latest value.
              Button(
                      onClick = { onSubmitClick() },
                      colors =
                              ButtonDefaults.buttonColors(backgroundColor = ASBTheme.colors.brand),
                      modifier =
                              Modifier
                                      .padding(top = dimensionResource(R.dimen.cm_page_content_padding))
                                      .fillMaxWidth()
                                      .constrainAs(submitBtn) {
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                        // Hangs below the code field, so its position follows the
                                        // field and, through it, the centre guideline.
                                        top.linkTo(codeField.bottom)
                                        width = Dimension.fillToConstraints
                                      },
              ) { Text("Submit") }
              // Shows R.string.pro_disclaimer at text size 12. Whatever String LinkifyString
              // passes to onLinkPressed on a link tap reaches onClickEula unchanged.
              LinkifyString(
                      Modifier
                              .constrainAs(disclaimer) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(submitBtn.bottom)
                                bottom.linkTo(guidelineBottom)
                                // keep the disclaimer pinned to the bottom guideline
                                linkTo(top = submitBtn.bottom, bottom = guidelineBottom, bias = 1.0f)
                                width = Dimension.fillToConstraints
                              }
                              .padding(
                                      bottom = dimensionResource(
                                              id = R.dimen.cm_page_content_padding)),
                      R.string.pro_disclaimer,
                      textSize = 12.0f,
                      stringColor = ASBTheme.colors.onBackground,
                      onLinkPressed = onClickEula)
            }
  }
}

/**
 * Preview with an empty code and no-op callbacks, wrapped in the theme and a background Surface so
 * the ASBTheme colours used by the screen resolve.
 */
@ExperimentalComposeUiApi
@Preview
@Composable
fun PreviewActivationCodeScreen() {
  // A bare View built from the preview context fills the view parameter that the screen passes on
  // to CollapsingAppBarScreen.
  val view = View(LocalContext.current)
  ASBTheme {
    Surface(color = ASBTheme.colors.background) {
      ActivationCodeScreen(
              view = view,
              activationCode = TextFieldValue(""),
              onActivationCodeChange = {},
              onClickEula = {},
              onSubmitClick = {})
    }
  }
}

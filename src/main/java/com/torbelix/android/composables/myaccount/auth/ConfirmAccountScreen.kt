/*
 * Builds the account-confirmation screen of an email login flow as a Compose layout inside a
 * collapsing app bar, laid out as a scrollable column of an image, a title, an email message, a
 * code entry block and an open-email link. The email text comes from AuthViewModel's email and
 * emailError properties. The login code and its validity are collected from two view-model flows,
 * and each edit is written back through onLoginCodeChange and then onLoginCodeErrorChange.
 * Confirming and opening the mail app are handed to caller callbacks, and instantLink turns off
 * both the code re-check and the confirm button.
 */
package com.torbelix.android.composables.myaccount.auth

import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.torbelix.android.composables.commons.ClickableText
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.fragments.main.settings.myaccount.auth.AuthViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.authType
import com.torbelix.android.utils.collectAsStateLifecycleAware

/**
 * The caller owns navigation: onClickConfirmEmail runs when the confirm button is tapped and
 * onClickOpenEmail when the link is tapped, while view is only forwarded to
 * CollapsingAppBarScreen.
 */
@ExperimentalFoundationApi
@ExperimentalComposeUiApi
@Composable
fun ConfirmAccountScreen(view: View, authViewModel: AuthViewModel, onClickConfirmEmail: () -> Unit, onClickOpenEmail: () -> Unit, instantLink: Boolean) {

    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(R.string.settings_my_account),
        appBarWithIcon = true,
    ) {

        // Orientation is read once here and drives the horizontal padding of the list below.
        val configuration = LocalConfiguration.current
        val landscapeOrientation = checkLandscapeOrientation(configuration)

        // Providing null for the overscroll configuration removes the overscroll effect for
        // everything inside this block.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            // Start and end padding always match, using the landscape dimension in landscape and
            // the regular auth padding otherwise.
            LazyColumn(modifier = Modifier
                .background(ASBTheme.colors.background)
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(
                    start = if (landscapeOrientation) dimensionResource(id = R.dimen.auth_padding_landscape) else dimensionResource(
                        id = R.dimen.auth_padding
                    ),
                    end = if (landscapeOrientation) dimensionResource(id = R.dimen.auth_padding_landscape) else dimensionResource(
                        id = R.dimen.auth_padding
                    )
                ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                item {
                    // The orientation is checked again from the current configuration, so the
                    // image picks its landscape or portrait drawable by the same rule as the
                    // padding.
                    Image(
                        imageVector = if (checkLandscapeOrientation(LocalConfiguration.current)) ImageVector.vectorResource(id = R.drawable.auth_identity_landscape) else ImageVector.vectorResource(
                            id = R.drawable.auth_identity
                        ),
                        contentDescription = stringResource(R.string.auth_profile_content_description),
                        modifier = Modifier
                    )
                }

                item {
                    Text(
                        text = stringResource(R.string.auth_confirm_title),
                        color = ASBTheme.colors.onBackground,
                        textAlign = TextAlign.Center,
                        style = authType.h1
                    )
                }


                item {

                    val email = when {
                        authViewModel.emailError == true || authViewModel.email ?: "" == "" -> {
                            stringResource(R.string.auth_confirm_your_email_placeholder)
                        }
                        else -> {
                            // A null email was already sent to the placeholder by the first
                            // branch, which is what the non-null assertion relies on.
                            authViewModel.email!!
                        }
                    }


                    // The chosen email, or the placeholder, is inserted into the formatted body
                    // string.
                    Text(
                    text = stringResource(R.string.auth_confirm_body_email, email),
                        color = ASBTheme.colors.onBackground,
                        textAlign = TextAlign.Center
                    )
                }

                item {

                    // Both flows are collected as Compose state, so a new code or validity value
                    // recomposes this item and updates the field and the button.
                    val loginCodeErrorState = authViewModel.loginCodeErrorStateFlow.collectAsStateLifecycleAware()
                    val loginCodeState = authViewModel.loginCodeStateFlow.collectAsStateLifecycleAware()

                    // This runs during composition, so each recomposition of this item re-runs the
                    // check on the stored code. That keeps the validity flow in line with the code
                    // after the screen is rebuilt, since the check otherwise runs only on
                    // keystrokes. In instant-link mode the check is skipped.
                    if (!instantLink) {
                        // re-check the current login code
                        authViewModel.onLoginCodeErrorChange(loginCodeState.value)
                    }

                    // The controller can be null, which is why every use below goes through a safe
                    // call.
                    val keyboardController = LocalSoftwareKeyboardController.current

                    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {

                        // The field shows the flow value and does not keep local text, so typed
                        // input appears only once onLoginCodeChange has updated
                        // loginCodeStateFlow. The same new text is then passed to the validity
                        // check, so the button state follows every keystroke.
                        TextField(
                            value = loginCodeState.value,
                            onValueChange = {
                                authViewModel.onLoginCodeChange(it)
                                // we perform checks on each key stroke event
                                authViewModel.onLoginCodeErrorChange(it)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = dimensionResource(R.dimen.auth_spacing),
                                    bottom = dimensionResource(R.dimen.auth_margin)
                                ),
                            label = { Text(stringResource(id = R.string.auth_confirm_code_placeholder)) },
                            keyboardOptions = KeyboardOptions(
                                autoCorrect = false,
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    keyboardController?.hide()
                                }
                            ),
                            singleLine = true,
                            colors = TextFieldDefaults.textFieldColors(
                                textColor = ASBTheme.colors.onBackground,
                                backgroundColor = ASBTheme.colors.background,
                                cursorColor = ASBTheme.colors.accent,
                                focusedIndicatorColor = ASBTheme.colors.accent,
                                unfocusedIndicatorColor = ASBTheme.colors.onBackgroundDisabled,
                                trailingIconColor = Color.Red,
                                focusedLabelColor = ASBTheme.colors.onBackground,
                                unfocusedLabelColor = ASBTheme.colors.onBackground,
                            )
                        )

                        // The helper text sits under the field, aligned to the start edge with its
                        // own inset instead of being centred like the rest of the list.
                        Text(
                            text = stringResource(id = R.string.auth_input_activationcode_help),
                            modifier = Modifier
                                .align(Alignment.Start)
                                .padding(start = dimensionResource(R.dimen.auth_helper_margin)),
                            color = ASBTheme.colors.onBackgroundSecondary,
                            style = authType.h2
                        )

                        // The callback runs before the keyboard is hidden. The button is disabled
                        // whenever instantLink is true, and otherwise its enabled flag is the raw
                        // value of loginCodeErrorStateFlow, so a true value enables it and a false
                        // value disables it.
                        Button(
                            onClick = {
                                onClickConfirmEmail()
                                keyboardController?.hide()
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = dimensionResource(R.dimen.auth_side_v)),
                            enabled = if (instantLink) false else loginCodeErrorState.value,
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = ASBTheme.colors.brand,
                                disabledBackgroundColor = ASBTheme.colors.onBackgroundDisabled
                            ),
                            content = {
                                Text(
                                    stringResource(id = R.string.auth_confirm_button_email),
                                    textAlign = TextAlign.Center
                                )
                            }
                        )
                    }
                }


                item {
                    // The open-email link runs onClickOpenEmail and, unlike the confirm button,
                    // does not depend on instantLink or on the code state.
                    ClickableText(
                        clickableTextResourceId = R.string.myaccount_native_auth_open_email,
                        Modifier
                            .fillMaxWidth()
                            .padding(top = dimensionResource(id = R.dimen.auth_padding)),
                        Alignment.CenterHorizontally,
                        authType.h1,
                        ASBTheme.colors.onBackground,
                        TextDecoration.None,
                        true,
                        Modifier.fillMaxWidth(),
                        onClick = onClickOpenEmail
                    )
                }


            }
        }


    }
}

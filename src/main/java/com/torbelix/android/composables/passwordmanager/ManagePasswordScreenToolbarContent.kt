/*
 * Builds the scrolling body of a collapsing-toolbar screen for editing one saved login: a site
 * header and URL read from the view model's form, an account field, a password field, and a
 * right-aligned row with a cancel button and a done button. The input and error states belong to
 * the caller as MutableState values. They are handed to handler objects for change, copy, cancel
 * and done actions, so edits flow from the fields through those handlers back into the caller's
 * state. The done button content gets the same four states, so it sees what the fields currently
 * hold.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.passwordmanager

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.runtime.CompositionLocalProvider
import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.fragments.main.passwordmanager.PasswordManagerViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.passwordManagerType
import me.onebone.toolbar.CollapsingToolbarScaffoldScope

/**
 * ManagePasswordScreen toolbar collapsing content.
 */
@Composable
internal fun CollapsingToolbarScaffoldScope.ManagePasswordScreenToolbarContent(
    viewModel: PasswordManagerViewModel,
    emailInput: MutableState<TextFieldValue>,
    emailError: MutableState<Boolean>,
    passwordInput: MutableState<TextFieldValue>,
    passwordError: MutableState<Boolean>,
    view: View,
    popBackStack: () -> Unit
) {
    // Both requesters are remembered, so the same instances survive recomposition. Both fields
    // receive the identical pair, which gives each field a handle on its own focus and on the
    // other's.
    val emailFocus = remember { FocusRequester() }
    val passFocus = remember { FocusRequester() }
    // The context is read here in composable scope because the copy handlers below are plain
    // constructors that cannot read LocalContext themselves.
    val context = LocalContext.current


    // The same subtitle2 style is reused for the header; the URL line below uses body1 instead.
    val style = passwordManagerType.subtitle2
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top
    ) {
        // GlobalHeader takes a string resource id rather than text, so the label comes from
        // R.string.pass_manager_site.
        GlobalHeader(
            modifier = Modifier,
            text = R.string.pass_manager_site,
            style = style,
            color = ASBTheme.colors.onBackgroundSecondary,
            paddingTop = dimensionResource(R.dimen.pass_manager_padding_small),
            paddingStart = dimensionResource(R.dimen.pass_manager_hpadding),
            paddingEnd = dimensionResource(R.dimen.pass_manager_hpadding)
        )

        // When passwordForm is null, the URL falls back to an empty string and the Text renders
        // nothing. A long URL stays on one line and ends in an ellipsis.
        val url = viewModel.passwordForm?.url ?: ""
        Text(
            text = url,
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.pass_manager_hpadding),
                top = dimensionResource(R.dimen.manage_pass_text_header_top_padding),
                end = dimensionResource(R.dimen.pass_manager_hpadding)
            ),
            color = ASBTheme.colors.onBackground,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = passwordManagerType.body1,
        )

        // Account field
        ManagePasswordAccountField(
            input = emailInput.value,
            emailFocusRequester = emailFocus,
            passwordFocusRequester = passFocus,
            onInputChange = EmailInputChangeHandler(emailInput, emailError),
            isPasswordField = false,
            copyField = CopyFieldHandler(viewModel, view, context),
            error = emailError.value
        )

        // Password field
        ManagePasswordAccountField(
            input = passwordInput.value,
            emailFocusRequester = emailFocus,
            passwordFocusRequester = passFocus,
            onInputChange = PasswordInputChangeHandler(passwordInput, passwordError),
            isPasswordField = true,
            copyField = CopySecretFieldHandler(viewModel, view, context),
            error = passwordError.value
        )

        // Arrangement.End pushes both buttons to the trailing edge, with extra end padding after
        // the cancel button separating it from the done button.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = dimensionResource(R.dimen.pass_manager_vertical_separator),
                    end = dimensionResource(R.dimen.pass_manager_hpadding)
                ),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each click builds a fresh CancelClickHandler from the view model and popBackStack
            // and calls it at once, so no handler instance is kept between clicks.
            TextButton(
                onClick = {
                    CancelClickHandler(viewModel, popBackStack)()
                },
                modifier = Modifier
                    .padding(end = dimensionResource(R.dimen.pass_manager_large_hpadding)),
                shape = RoundedCornerShape(dimensionResource(R.dimen.pass_manager_btn_radius)),

            ) { }

            // GreenRippleTheme applies only inside this provider, so the done button gets it while
            // the cancel button keeps the surrounding ripple theme.
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                // DoneButtonContent is constructed with the caller's input and error states, and
                // the trailing parentheses call the resulting value immediately within this
                // composable scope.
                DoneButtonContent(
                    viewModel,
                    popBackStack,
                    emailInput,
                    emailError,
                    passwordInput,
                    passwordError
                )()
            }
        }
    }
}
